package unnamed;

public enum DimensionUnit {
    POINT,
    PERCENT
}

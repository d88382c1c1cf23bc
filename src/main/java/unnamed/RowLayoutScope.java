package unnamed;

public interface RowLayoutScope {
}

package unnamed;

/** React Native's release levels; MainApplication picks the feature-flag overrides by ordinal. */
public enum ReleaseLevel {
    EXPERIMENTAL,
    CANARY,
    STABLE
}

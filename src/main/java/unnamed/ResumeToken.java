package unnamed;

/** A suspended call's token; completed once it is resumed. */
public final class ResumeToken {
    public boolean completed;
}

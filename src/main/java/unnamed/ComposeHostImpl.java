package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Runs groups whose inputs changed (or all when not skipping) and keeps the texts they show. */
public final class ComposeHostImpl implements ComposeHost {
    public final Context context;
    public final boolean skipping;
    public final List<String> texts = new ArrayList<>();
    public final List<LabelTextStyle> styles = new ArrayList<>();
    public int skippedGroups;

    public ComposeHostImpl(Context context, boolean skipping) {
        this.context = context;
        this.skipping = skipping;
    }

    @Override
    public boolean shouldRun(int changed, boolean dirty) {
        return dirty || !skipping;
    }

    @Override
    public void skipGroup() {
        skippedGroups++;
    }
}

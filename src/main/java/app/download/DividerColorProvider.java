package app.download;

/**
 * Gives a divider the one colour it was made with.
 */
public final class DividerColorProvider implements BaseItemDecoration.ColorProvider {
    /**
     * Fixed when made, so every row gets this same colour.
     */
    private final int color;

    public DividerColorProvider(BaseItemDecoration.Builder<?> builder, int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}

package app.notes2;

/**
 * Description text of a {@code Note}.
 */
public final class NoteText
{
    /**
     * Text to display.
     */
    public String displayText;

    /**
     * Whether {@code displayText} is abridged.
     */
    public boolean isAbridged;

}

package noteicons;

/**
 * A glyph of an icon font: the font's asset name and the glyph's code point in hex.
 */
public final class NoteIcon {
    public String font;
    public String characterCode;
}

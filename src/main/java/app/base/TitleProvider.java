package app.base;

/**
 * A screen of the navigation shell that names its toolbar title.
 */
public interface TitleProvider {
    int getTitleId();
}

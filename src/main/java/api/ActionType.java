package api;

/**
 * The server's API names; an action map entry's apiName is one of these.
 */
public enum ActionType {
    TASKS, REFERENCE_LINKS, CALENDAR, NOTE_REFERENCE, DOCUMENTS_EXPLORER, DOCUMENTS, USER
}

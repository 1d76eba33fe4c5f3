package detail;

/**
 * The "detail" variable of the entity row layout; the row stores it and reads nothing from it.
 */
public class DetailModel {
}

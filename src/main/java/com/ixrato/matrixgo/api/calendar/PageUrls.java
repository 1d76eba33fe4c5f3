/*
 * Links to the previous and next pages of a paged result.
 */
package com.ixrato.matrixgo.api.calendar;

public final class PageUrls {
    public String prevPage;
    public String nextPage;
}

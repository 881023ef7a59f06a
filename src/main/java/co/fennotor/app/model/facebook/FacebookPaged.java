package co.fennotor.app.model.facebook;

import java.util.List;

/**
 * Represents a Facebook paged response
 * @param <T> The type of items returned in this response
 */
public class FacebookPaged<T> {
    public List<T> Items;
    /**
     * Link to the following page, while Items holds only the current page.
     */
    public String NextPageLink;
}

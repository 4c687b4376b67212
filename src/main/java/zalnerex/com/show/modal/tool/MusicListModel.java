/*
 * Wraps a list of nested BeanResults entries, each holding an id and a title string.
 */
package zalnerex.com.show.modal.tool;

import java.util.List;

public class MusicListModel {

    /**
     * Null when unset, and the getter returns this list itself.
     */
    private List<BeanResults> results;

    public List<BeanResults> getResults() {
        return results;
    }

    public static class BeanResults {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

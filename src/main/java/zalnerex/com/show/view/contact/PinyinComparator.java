/*
 * Missing letters count as "#", which sorts after every other value, and two "#" are equal. Other
 * values use String.compareTo, which is case-sensitive, so "a" sorts after "Z".
 */
package zalnerex.com.show.view.contact;

import java.util.Comparator;

/**
 * Orders clients by their sort letter A to Z, with "#" after every letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean hash1 = "#".equals(l1);
        boolean hash2 = "#".equals(l2);
        if (hash1 && hash2) {
            return 0;
        }
        if (hash1) {
            return 1;
        }
        if (hash2) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}

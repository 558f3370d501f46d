// Stand-in for the site library's REUSER.IntegerList (no counterpart in the project): parses a data
// point list such as "1-3,5 7" (numbers and ascending ranges, separated by commas or blanks).
package REUSER;

import java.util.ArrayList;
import java.util.List;

public class IntegerList {

    /**
     * @return the numbers of the list, ranges expanded
     * @throws BadExpression when the list is empty or holds anything else
     */
    public int[] parse_list(String list) throws BadExpression {
        List<Integer> values = new ArrayList<Integer>();
        String text = list == null ? "" : list.trim();
        if (text.isEmpty()) {
            throw new BadExpression("Empty datapoint list");
        }
        for (String item : text.split("[,\\s]+")) {
            try {
                int dash = item.indexOf('-', 1);
                int first = Integer.parseInt(dash < 0 ? item : item.substring(0, dash));
                int last = dash < 0 ? first : Integer.parseInt(item.substring(dash + 1));
                if (last < first) {
                    throw new BadExpression("Bad datapoint range: " + item);
                }
                for (int i = first; i <= last; i++) {
                    values.add(i);
                }
            } catch (NumberFormatException e) {
                throw new BadExpression("Bad datapoint list: " + list);
            }
        }
        return values.stream().mapToInt(Integer::intValue).toArray();
    }
}

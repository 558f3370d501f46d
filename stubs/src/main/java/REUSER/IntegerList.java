// Stand-in for the REUSER library's IntegerList: checks a list of integers and ranges, e.g. "1-3,5 7".
package REUSER;

public class IntegerList {

	/** Throws IllegalArgumentException for an empty list or an item that is no integer or range. */
	public void parse_list(String list) {
		if (list == null || list.trim().isEmpty()) throw new IllegalArgumentException("Empty integer list");
		for (String item : list.trim().split("[,\\s]+")) {
			if (!item.matches("-?\\d+(-\\d+)?")) throw new IllegalArgumentException("Invalid integer list item: " + item);
		}
	}
}

// Stand-in for the site library's REUSER.BadExpression (no counterpart in the project): the checked
// exception pam_data_bean throws for a bad testid, group, keyword or data point list.
package REUSER;

public class BadExpression extends Exception {

    private static final long serialVersionUID = 1L;

    public BadExpression(String message) {
        super(message);
    }
}

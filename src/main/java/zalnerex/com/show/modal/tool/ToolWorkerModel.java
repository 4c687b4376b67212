/*
 * Holds one person's name, avatar and position text together with a share count and a money total.
 * It has plain getters and setters, and toString prints every field. Unlike the Results classes,
 * it does not implement Serializable.
 */
package zalnerex.com.show.modal.tool;

public class ToolWorkerModel {


    private String name;
    private String user_avatar;
    private String user_position;
    private int share_number;
    private int total_money;

    /**
     * String fields are wrapped in single quotes even when they are null. With name "A",
     * user_avatar null, share_number 2 and the rest unset, the output is ToolWorkerModel{name='A',
     * user_avatar='null', user_position='null', share_number=2, total_money=0}. A null field and
     * the literal text "null" therefore print the same.
     */
    @Override
    public String toString() {
        return "ToolWorkerModel{" +
                "name='" + name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", user_position='" + user_position + '\'' +
                ", share_number=" + share_number +
                ", total_money=" + total_money +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_position() {
        return user_position;
    }

    public void setUser_position(String user_position) {
        this.user_position = user_position;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public int getTotal_money() {
        return total_money;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }
}

/*
 * Data holder for one order record: identifiers, title and picture, times, customer details,
 * prices, a status code with its description, and a nested refund record. Every getter returns the
 * stored value and every setter replaces it with no checks, so int fields read 0 and object fields
 * null until set. Refund_Info is an inner class reached through refund_info.
 */
package zalnerex.com.show.modal.order;

public class NewOrderHelpKill {

    /**
     * id and info_id are separate string fields; nothing here ties one to the other.
     */
    private String id;
    private String info_title;
    private String info_picture;
    private String create_time;
    private String order_number;
    private String recom_people;
    private String recom_id;
    /**
     * stage_status is a string while status_code is an int; the two are unrelated in this class.
     */
    private String stage_status;
    /**
     * The price and payment amounts are ints, so only whole numbers fit; no relation among
     * stage_price, current_price and real_payed is enforced here.
     */
    private int stage_price;
    private int current_price;
    /**
     * Null until setRefund_info is called; callers reading refund fields must check for null
     * first.
     */
    private Refund_Info refund_info;
    private String info_id;
    private String customer_name;
    private String customer_phone;
    /**
     * status_code and status_desc are set independently, so nothing here keeps the description in
     * step with the code.
     */
    private int status_code;
    private String status_desc;
    private int real_payed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_picture() {
        return info_picture;
    }

    public void setInfo_picture(String info_picture) {
        this.info_picture = info_picture;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getRecom_people() {
        return recom_people;
    }

    public void setRecom_people(String recom_people) {
        this.recom_people = recom_people;
    }

    public String getRecom_id() {
        return recom_id;
    }

    public void setRecom_id(String recom_id) {
        this.recom_id = recom_id;
    }

    public String getStage_status() {
        return stage_status;
    }

    public void setStage_status(String stage_status) {
        this.stage_status = stage_status;
    }

    public int getStage_price() {
        return stage_price;
    }

    public void setStage_price(int stage_price) {
        this.stage_price = stage_price;
    }

    public int getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(int current_price) {
        this.current_price = current_price;
    }

    public Refund_Info getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(Refund_Info refund_info) {
        this.refund_info = refund_info;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public int getReal_payed() {
        return real_payed;
    }

    public void setReal_payed(int real_payed) {
        this.real_payed = real_payed;
    }

    /**
     * Not static, so each instance needs an enclosing NewOrderHelpKill and is created as order.new
     * Refund_Info(). It is a different type from NewOrderMulKan.Refund_Info despite matching
     * fields, so one cannot be assigned to the other.
     */
    public class Refund_Info {

        private String id;
        /**
         * refund_code and refund_status are stored separately with no link checked between them;
         * money and fact are whole-number ints.
         */
        private int refund_code;
        private String refund_status;
        private int money;
        private int fact;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getFact() {
            return fact;
        }

        public void setFact(int fact) {
            this.fact = fact;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public int getRefund_code() {
            return refund_code;
        }

        public void setRefund_code(int refund_code) {
            this.refund_code = refund_code;
        }
    }
}

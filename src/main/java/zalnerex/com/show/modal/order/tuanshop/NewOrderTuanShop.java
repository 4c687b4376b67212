/*
 * Holds one group-buy order as plain mutable state, with Group_Info and Refund_Info as inner
 * classes for the group and refund details. No method computes or checks anything: each getter
 * returns its field and each setter overwrites it. Nothing ties the nested objects to the order's
 * own fields. Callers fill and read the fields in any order they like.
 */
package zalnerex.com.show.modal.order.tuanshop;

public class NewOrderTuanShop {
    private String id;
    private String name;
    private String phone;
    /**
     * Stored as a bare int with no range check, so any value a caller sets is kept as is.
     */
    private int role;
    /**
     * Kept as a String rather than a date type; no parsing or format check happens here.
     */
    private String create_time; //创建时间
    private String info_title; //拼团标题
    private String info_picture; //拼团照片
    private int info_number; //拼团份数
    private String info_id; //拼团ID
    /**
     * An int amount with no rounding or conversion in this class; the setter stores what it is
     * given.
     */
    private int real_payed; //消费金额
    private String recom_people;
    /**
     * May stay null when no group data is set; getGroup_info then returns null and callers must
     * check before reading nested fields.
     */
    private Group_Info group_info;
    private String order_number;
    /**
     * Null until set, as with group_info; an order without refund data simply leaves it unset.
     */
    private Refund_Info refund_info;

    private String recom_id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public int getInfo_number() {
        return info_number;
    }

    public void setInfo_number(int info_number) {
        this.info_number = info_number;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public int getReal_payed() {
        return real_payed;
    }

    public void setReal_payed(int real_payed) {
        this.real_payed = real_payed;
    }

    public String getRecom_people() {
        return recom_people;
    }

    public void setRecom_people(String recom_people) {
        this.recom_people = recom_people;
    }

    public Group_Info getGroup_info() {
        return group_info;
    }

    public void setGroup_info(Group_Info group_info) {
        this.group_info = group_info;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public Refund_Info getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(Refund_Info refund_info) {
        this.refund_info = refund_info;
    }
    public String getRecom_id() {
        return recom_id;
    }

    public void setRecom_id(String recom_id) {
        this.recom_id = recom_id;
    }
    /**
     * A non-static inner class, so creating one with new needs an enclosing NewOrderTuanShop
     * instance (outer.new Refund_Info()). refund_status and refund_code are stored side by side
     * and neither setter updates the other, so keeping them in agreement is left to the caller.
     */
    public class Refund_Info{
        private String id;
        private int money;
        /**
         * Stored independently of money; no code here compares or derives one from the other.
         */
        private int fact;
        private String refund_status;

        private int refund_code;

        public int getRefund_code() {
            return refund_code;
        }

        public void setRefund_code(int refund_code) {
            this.refund_code = refund_code;
        }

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
    }
    /**
     * Also a non-static inner class that needs an outer order instance to be built with new. The
     * counts and prices are independent fields: nothing keeps surplus_num plus success_num equal
     * to group_number, or total_price equal to single_price times a count.
     */
    public class Group_Info{
        private String id;
        private String group_type;
        private int group_number; //拼团人数
        private int surplus_num; //剩余名额
        private int success_num; //成功人数
        private String type_info;

        /**
         * Sits beside the String group_type with no mapping between them; setting one leaves the
         * other unchanged.
         */
        private int group_type_code;

        private int single_price;
        private int total_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroup_type() {
            return group_type;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public int getGroup_number() {
            return group_number;
        }

        public void setGroup_number(int group_number) {
            this.group_number = group_number;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

        public void setSurplus_num(int surplus_num) {
            this.surplus_num = surplus_num;
        }

        public int getSuccess_num() {
            return success_num;
        }

        public void setSuccess_num(int success_num) {
            this.success_num = success_num;
        }

        public String getType_info() {
            return type_info;
        }

        public void setType_info(String type_info) {
            this.type_info = type_info;
        }

        public int getGroup_type_code() {
            return group_type_code;
        }

        public void setGroup_type_code(int group_type_code) {
            this.group_type_code = group_type_code;
        }

        public int getSingle_price() {
            return single_price;
        }

        public void setSingle_price(int single_price) {
            this.single_price = single_price;
        }

        public int getTotal_price() {
            return total_price;
        }

        public void setTotal_price(int total_price) {
            this.total_price = total_price;
        }
    }
}

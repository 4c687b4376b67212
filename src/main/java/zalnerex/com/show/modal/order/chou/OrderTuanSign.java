package zalnerex.com.show.modal.order.chou;

/**
 * One sign-up of a crowdfunding group; the same record as OrderChouMan, whose fields it takes.
 */
public class OrderTuanSign extends OrderChouMan {
}

package zalnerex.com.show.modal.tool;

/**
 * The same activity record as ActivityIngModel, so the preview screen can read it back as one.
 */
public class ActivityModel extends ActivityIngModel {
}

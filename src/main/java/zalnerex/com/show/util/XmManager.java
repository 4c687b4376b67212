/*
 * Holds the app's server base address, the current user loaded from local storage with that user's
 * key, and the mapping from numeric request codes to endpoint paths. The single instance is built
 * on the first getInstance call. Its constructor picks the base address, takes the application
 * context, loads the user and copies the user's key into token. Callers then pass a request code
 * to getRequestUrl, which reads the matching path from the string resources through that context
 * and prefixes the static ServerUrl. getUser and updateUser read and replace the held user without
 * touching token.
 */
package zalnerex.com.show.util;

import android.content.Context;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.User;

/**
 * 全局管理：服务器地址、当前用户及各接口的请求地址
 */
public class XmManager {
  /**
   * Created on the first getInstance call and reused by every later call.
   */
  private static XmManager instance;
  /**
   * Static base address shared by all callers; it is null until the constructor runs, and the
   * constructor is the only place in this class that assigns it.
   */
  public static String ServerUrl;
  /**
   * Read only inside the constructor, where it chooses which address ServerUrl receives.
   */
  public boolean debug = false;
  /**
   * Public and mutable; filled once from the loaded user's key at construction and left unchanged
   * by updateUser.
   */
  public String token = "";
  /**
   * Application context that every case in getRequestUrl uses to resolve its string resource.
   */
  private Context context;
  /**
   * Current user, first loaded from local storage in the constructor and later replaceable through
   * updateUser.
   */
  private User mUser;

  /**
   * Private, so instances come only from getInstance.
   */
  private XmManager() {
    // Field initializers run before the constructor body, so debug is still false when this test
    // runs and the else branch sets ServerUrl.
    if (debug){
      ServerUrl = "http://dev.server.example";
    }else{
      ServerUrl = "https://api.server.example";
    }
    // Must be assigned before getRequestUrl runs, because each case calls getString on this
    // context.
    context = MyApplication.getInstance();
    mUser = new User();
    // Loading has to come before the next line, because token copies the key the user holds only
    // after this load.
    mUser.loadFromLocal(context);
    token = mUser.getKey();
  }

  /**
   * The first call builds the instance and runs the constructor's loading work; each later call
   * returns that same object without reloading.
   */
  public static XmManager getInstance() {
    if (instance == null) {
      instance = new XmManager();
    }
    return instance;
  }

  /**
   * Returns the held object itself, so changes made through the returned reference are seen by
   * later getUser callers.
   */
  public User getUser() {
    return mUser;
  }

  /**
   * Only the held reference changes; token keeps the key read at construction, so it is not
   * updated from the new user here.
   */
  public void updateUser(User mUser) {
    this.mUser = mUser;
  }

  /**
   * Maps a request code to an endpoint path kept as a string resource and returns ServerUrl with
   * that path appended. No separator is inserted, so any slash between host and path has to be
   * part of the resource text or of ServerUrl.
   */
  public String getRequestUrl(int requestCode){
    // Starts empty so that a code with no case leaves the path blank; for example, code 100
    // matches nothing and the method returns ServerUrl unchanged.
    String url = "";
    // Codes are matched exactly and are not contiguous: they come from 101–266 and 3081–3091, with
    // gaps such as 213, 214, 220 and 239, so the order in which the cases are written has no
    // effect.
    switch (requestCode) {
      case 108:
        // Example: getRequestUrl(108) reads the point_api_point resource, breaks out of the switch
        // and returns ServerUrl followed by that text.
        url = context.getString(R.string.point_api_point);
        break;
      case 110:
        url = context.getString(R.string.card_api_card_list);
        break;
      case 109:
        url = context.getString(R.string.card_api_recharge);
        break;
      case 111:
        url = context.getString(R.string.card_api_card_add);
        break;
      case 112:
        url = context.getString(R.string.shop_api_reserve_new);
        break;

      case 104:
        url = context.getString(R.string.customer_list);
        break;

      case 106:
        url = context.getString(R.string.customer_card_list);
        break;

      case 107:
        url = context.getString(R.string.customer_card_detail);
        break;

      case 102:
        url = context.getString(R.string.reserve_list);
        break;

      case 101:
        url = context.getString(R.string.account_login);
        break;
        // Code 215 sits among the low 1xx cases but is matched by value like any other case.
        case 215:
        url = context.getString(R.string.post_create_chou);
        break;
      case 105:
        url = context.getString(R.string.order_list);
        break;
      case 103:
        url = context.getString(R.string.reserve_detail);
        break;
      case 113:
        url = context.getString(R.string.tuan_api_code);
        break;
      case 114:
        url = context.getString(R.string.tuan_activity_list);
        break;
      case 115:
        url = context.getString(R.string.tuan_head_list);
        break;
      case 116:
        url = context.getString(R.string.tuan_people_list);
        break;
      case 117:
        url = context.getString(R.string.tuan_create_api);
        break;

      case 118:
        url = context.getString(R.string.tuan_up_down);
        break;

      case 119:
        url = context.getString(R.string.tuan_edit_api);
        break;

      case 120:
        url = context.getString(R.string.result_index);
        break;

      case 121:
        url = context.getString(R.string.result_index_detail);
        break;

      case 131:
        url = context.getString(R.string.result_index_shop);
        break;

      case 132:
        url = context.getString(R.string.result_shop_user_list);
        break;
      case 133:
        url = context.getString(R.string.result_shop_user_name);
        break;

      case 134:
        url = context.getString(R.string.result_shop_order_rank);
        break;

      case 135:
        url = context.getString(R.string.result_shop_child_rank);
        break;

      case 160:
        url = context.getString(R.string.work_manager_worker_setting);
        break;

      case 161:
        url = context.getString(R.string.work_home_index);
        break;

      case 162:
        url = context.getString(R.string.work_home_index_detail);
        break;

      case 163:
        url = context.getString(R.string.work_home_rank_detail);
        break;

      case 164:
        url = context.getString(R.string.work_home_rank_order_list);
        break;

      case 165:
        url = context.getString(R.string.work_home_rank_card_list);
        break;

      case 166:
        url = context.getString(R.string.template_first_tab_index);
        break;

      case 167:
        url = context.getString(R.string.template_get_type_url);
        break;

      case 168:
        url = context.getString(R.string.template_post_add_url);
        break;

      case 169:
        url = context.getString(R.string.template_get_points_list);
        break;

      case 170:
        url = context.getString(R.string.template_post_point_add_url);
        break;

      case 171:
        url = context.getString(R.string.template_type_list_url);
        break;

      case 172:
        url = context.getString(R.string.template_type_edit_url);
        break;

      case 173:
        url = context.getString(R.string.template_type_add_url);
        break;

      case 174:
        url = context.getString(R.string.video_comment_list);
        break;

      case 175:
        url = context.getString(R.string.tool_index_list_url);
        break;

      case 176:
        url = context.getString(R.string.kan_index_list_url);
        break;

      case 177:
        url = context.getString(R.string.kan_create_post_url);
        break;

      case 178:
        url = context.getString(R.string.kan_up_down_post_url);
        break;

      case 179:
        url = context.getString(R.string.kan_delete_post_url);
        break;

      case 180:
        url = context.getString(R.string.second_create_post_url);
        break;

      case 181:
        url = context.getString(R.string.kan_enroll_list);
        break;

      case 182:
        url = context.getString(R.string.event_kill_self);
        break;

      case 183:
        url = context.getString(R.string.event_activity_list);
        break;

      case 184:
        url = context.getString(R.string.event_kill_down_up);
        break;

      case 185:
        url = context.getString(R.string.event_kill_enroll_list);
        break;

      case 186:
        url = context.getString(R.string.show_protocol);
        break;

      case 187:
        url = context.getString(R.string.card_api_card_list_all);
        break;

      case 188:
        url = context.getString(R.string.show_home_result);
        break;

      case 189:
        url = context.getString(R.string.appoint_update_time);
        break;

      case 190:
        url = context.getString(R.string.customer_detail_update);
        break;

      case 191:
        url = context.getString(R.string.order_refund_list);
        break;

      case 192:
        url = context.getString(R.string.order_refund_post);
        break;

      case 193:
        url = context.getString(R.string.order_home_list);
        break;

      case 194:
        url = context.getString(R.string.order_tuan_list);
        break;

      case 195:
        url = context.getString(R.string.order_tuan_sign_top);
        break;

      case 196:
        url = context.getString(R.string.order_cut_list);
        break;

      case 197:
        url = context.getString(R.string.order_second_list);
        break;

      case 198:
        url = context.getString(R.string.customer_detail);
        break;

      case 199:
        url = context.getString(R.string.home_change_template);
        break;

      case 200:
        url = context.getString(R.string.home_template_search);
        break;

      case 201:
        url = context.getString(R.string.identity_permission_list);
        break;

      case 202:
        url = context.getString(R.string.identity_account_list);
        break;

      case 203:
        url = context.getString(R.string.identity_account_edit_delete);
        break;

      case 204:
        url = context.getString(R.string.home_identity_permission);
        break;

      case 205:
        url = context.getString(R.string.project_manager_list_index);
        break;

      case 206:
        url = context.getString(R.string.home_template_recommend);
        break;

      case 207:
        url = context.getString(R.string.template_activity_add_post);
        break;

      case 208:
        url = context.getString(R.string.order_group_list);
        break;

      case 209:
        url = context.getString(R.string.get_tool_activity_detail);
        break;
      case 210:
        url = context.getString(R.string.get_order_by_cut_id);
        break;
      case 211:
        url = context.getString(R.string.get_order_by_second_id);
        break;
      case 212:
        url = context.getString(R.string.get_order_by_pin_id);
        break;


      case 216:
        url = context.getString(R.string.pin_detail_operate_item);
        break;

      case 217:
        url = context.getString(R.string.order_pin_sign_list);
        break;

      case 218:
        url = context.getString(R.string.get_pin_model_by_id);
        break;

      case 219:
      // 3047 has no statements of its own and falls through to share the resource of 219, so both
      // codes yield the same address.
      case 3047:
        url = context.getString(R.string.get_order_by_mul_kan_id);
        break;

      // Code 150 sits among the 2xx cases, which again does not change how it is matched.
      case 150:
        url = context.getString(R.string.result_card_record_detail);
        break;

      case 221:
        url = context.getString(R.string.pin_sign_post_complete);
        break;

      case 222:
        url = context.getString(R.string.pin_sign_cancel_refund);
        break;

      case 223:
        url = context.getString(R.string.get_account_detail);
        break;

      case 224:
        url = context.getString(R.string.results_shops_list);
        break;

      case 225:
        url = context.getString(R.string.results_results_all);
        break;

      case 226:
        url = context.getString(R.string.results_results_sort);
        break;

      case 227:
        url = context.getString(R.string.results_rank_total);
        break;

      case 228:
        url = context.getString(R.string.results_total_second);
        break;

      case 229:
        url = context.getString(R.string.results_total_pint);
        break;

      case 230:
        url = context.getString(R.string.results_total_url);
        break;

      case 231:
        url = context.getString(R.string.results_sort_worker_rank);
        break;

      case 232:
        url = context.getString(R.string.results_worker_tool_results);
        break;

      case 233:
        url = context.getString(R.string.results_store_rank);
        break;

      case 234:
        url = context.getString(R.string.results_sort_results);
        break;

      case 235:
        url = context.getString(R.string.results_sort_tool_results);
        break;

      case 236:
        url = context.getString(R.string.results_sort_work_results);
        break;

      case 237:
        url = context.getString(R.string.results_sort_work_order_detail);
        break;

      case 238:
        url = context.getString(R.string.results_total_order);
        break;

      case 240:
        url = context.getString(R.string.results_sort_work_order);
        break;

      case 242:
        url = context.getString(R.string.results_total_order_card);
        break;

      // 241 appears after 242 in the source, but the switch matches by value, so the placement
      // changes nothing.
      case 241:
        url = context.getString(R.string.results_total_order_cardp);
        break;

      case 243:
        url = context.getString(R.string.results_total_no_work);
        break;

      case 244:
        url = context.getString(R.string.results_total_order_card_sort);
        break;

      case 245:
        url = context.getString(R.string.results_sort_order_sort);
        break;

      case 246:
        url = context.getString(R.string.results_sort_order_sort_card);
        break;

      case 247:
        url = context.getString(R.string.results_sort_order_sort_work_order);
        break;

      case 248:
        url = context.getString(R.string.results_sort_sort_refund);
        break;

      case 249:
        url = context.getString(R.string.results_total_order_order);
        break;

      case 250:
        url = context.getString(R.string.results_total_order_work_sort);
        break;

      case 251:
        url = context.getString(R.string.results_total_order_refund);
        break;

      case 252:
        url = context.getString(R.string.results_order_refund);
        break;

      case 253:
        url = context.getString(R.string.home_get_help);
        break;

      case 254:
        url = context.getString(R.string.results_tuanshop_detailorupdate);
        break;

      case 255:
        url = context.getString(R.string.post_create_tuanshop);
        break;

      case 256:
        url = context.getString(R.string.results_music_list);
        break;

      case 257:
        url = context.getString(R.string.get_order_by_tuanshop_id);
        break;

      case 258:
        url = context.getString(R.string.get_tuanshop_model_by_id);
        break;

      case 259:
        url = context.getString(R.string.order_tuanshop_sign_list);
        break;

      case 260:
        url = context.getString(R.string.tuanshop_sign_post_complete);
        break;

      case 261:
        url = context.getString(R.string.chou_sign_post_complete);
        break;

      // Uses the same resource as code 216, so codes 216 and 262 produce identical addresses.
      case 262:
        url = context.getString(R.string.pin_detail_operate_item);
        break;

      case 263:
        url = context.getString(R.string.kanjia_festival_model_data);
        break;

      case 264:
        url = context.getString(R.string.kanjia_festival_model_list);
        break;

      case 265:
        url = context.getString(R.string.order_recent_list);
        break;

      case 266:
        url = context.getString(R.string.get_message);
        break;

      // The 3081–3091 codes lie outside the 1xx and 2xx range; 3081–3085 are written after
      // 3086–3091, with no effect on matching.
      case 3086:
        url = context.getString(R.string.activity_month);
        break;

      case 3087:
        url = context.getString(R.string.app_summary_staff);
        break;

      case 3088:
        url = context.getString(R.string.app_summary);
        break;

      case 3089:
        url = context.getString(R.string.shop_apply_list);
        break;

      case 3090:
        url = context.getString(R.string.shop_apply);
        break;
      case 3091:
        url = context.getString(R.string.kill_help_api_delete);
        break;
      case 3081:
        url = context.getString(R.string.results_act_step_list);
        break;
      case 3082:
        url = context.getString(R.string.results_act_ing_list);
        break;
      case 3083:
        url = context.getString(R.string.results_act_zhushou_list);
        break;
      case 3084:
        url = context.getString(R.string.results_act_home_list);
        break;
      case 3085:
        url = context.getString(R.string.results_act_ranking);
        break;
      // Unknown codes, including 0 and negative values, leave url empty, so only the base address
      // is returned.
      default:
        break;
    }
    // ServerUrl is static, so any value assigned to it elsewhere changes the prefix for every
    // later call on any instance.
    return ServerUrl + url;
  }


}

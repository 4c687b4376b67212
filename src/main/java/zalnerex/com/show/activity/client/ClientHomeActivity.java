/*
 * Lists the current shop's clients alphabetically, with a letter side bar, a search box and a tap
 * that opens a client's detail screen. init builds an adapter over an empty list and wires the
 * listeners. Each onResume calls getData, which fetches the client array, turns each client into a
 * SortModel with filledData, sorts the list and runs filterData("") so that filterDateList matches
 * the rows shown. A tap maps its row through filterDateList to an id, and setClient fetches that
 * client's detail before starting ClientDetailActivity. A 401 from either request logs out and
 * broadcasts an intent.
 */
package zalnerex.com.show.activity.client;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.client.Client;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonArrayRequest;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NameSearchEdit;
import zalnerex.com.show.view.contact.CharacterParser;
import zalnerex.com.show.view.contact.MyClientAdapter;
import zalnerex.com.show.view.contact.PinyinComparator;
import zalnerex.com.show.view.contact.SlideBar;
import zalnerex.com.show.view.contact.SortModel;

/**
 * 类描述：客户首页
 */
public class ClientHomeActivity extends BaseNew2Activity {
    /**
     * Raw clients from the last load; getData clears it first, so repeated resumes do not pile up
     * duplicates.
     */
    private List<Client> listClients;//客户列表
    /**
     * One SortModel per client, sorted by sort letter; getData replaces it with a new list on each
     * load.
     */
    private List<SortModel> SourceDateList;
    private CharacterParser characterParser;
    private Gson gson;

    private NameSearchEdit et_search_client;//搜索框

    private SlideBar lv_right_slide_bar;//右侧滑动条
    private TextView tv_select_name_dialog;//右侧滑动条提示展示
    private ListView lv_clients_name;//客户列表
    private MyClientAdapter myClientAdapter;
    private PinyinComparator pinyinComparator;

    /**
     * Rows as last handed to the adapter, in display order; the click handler indexes into it by
     * list position, so it must stay in step with the adapter. With an empty search it is the same
     * list object as SourceDateList.
     */
    private List<SortModel> filterDateList;
    private SweetAlertDialog dialogLoading;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_client_home);
        setBarTitle(getString(R.string.action_client_manager));

    }

    @Override
    protected void initView() {
        et_search_client = (NameSearchEdit) findViewById(R.id.et_search_client);
        lv_right_slide_bar = (SlideBar) findViewById(R.id.lv_right_slide_bar);

        tv_select_name_dialog = (TextView) findViewById(R.id.tv_select_name_dialog);
        lv_right_slide_bar.setTextView(tv_select_name_dialog);

    }

    @Override
    protected void init() {
        MyApplication.getInstance().activityList.add(this);

        listClients = new ArrayList<Client>();
        SourceDateList = new ArrayList<SortModel>();
        gson = new Gson();

        // The dialog must exist before onResume's getData shows it and before any error handler
        // dismisses it.
        setLoading();

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // The listener reads the myClientAdapter field when a letter is touched, so it follows the
        // new adapter that each load installs.
        lv_right_slide_bar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no client starts with the touched letter, so the list is
                // left where it is.
                int position = myClientAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_clients_name.setSelection(position);
                }
            }
        });

        lv_clients_name = (ListView) findViewById(R.id.lv_clients_name);
        // An empty list until the first load ends, so the letter bar and the search box have an
        // adapter to work on from the start.
        myClientAdapter = new MyClientAdapter(ClientHomeActivity.this, SourceDateList);
        lv_clients_name.setAdapter(myClientAdapter);
        lv_clients_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for filterDateList because filterData updates that list
                // and the adapter together.
                setClient(filterDateList.get(position).getId());
            }
        });

        et_search_client.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; the empty string after a full delete shows all
                // clients again.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }


    /**
     * Fetches one client by id, using request URL 198 with "/" and the id appended, and opens its
     * detail screen on success.
     */
    private void setClient(String id) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(198) + "/" + id, null, 198, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A status of 0 means success and "detail" holds the client object; any other
                // status shows "detail" as a text toast.
                if (response.optInt("status") == 0) {
                    JSONObject detail = response.optJSONObject("detail");
                    Client myClient = gson.fromJson(detail.toString(), Client.class);
                    Intent intent = new Intent(ClientHomeActivity.this, ClientDetailActivity.class);
                    // Both the parsed client and its user value travel as extras, keyed by string
                    // resources.
                    intent.putExtra(getString(R.string.customer_model), myClient);
                    intent.putExtra(getString(R.string.customer_id), myClient.getUser());
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(ClientHomeActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:",error.toString());
                dialogLoading.dismiss();
                // A 401 means the login is no longer valid: the user is logged out, other screens
                // are told to close by broadcast, and a toast asks for a new login.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent toLogout = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(toLogout);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back into view, so changes made on the detail screen
        // show on return.
        getData();
    }

    protected void getData() {
        listClients.clear();
        dialogLoading.show();
        Log.e("error",XmManager.getInstance().getRequestUrl(104) + MyApplication.getInstance().getUser_2().getShop_id());
        // The shop id is appended directly to request URL 104 with no separator, unlike setClient.
        XmJsonArrayRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(104) + MyApplication.getInstance().getUser_2().getShop_id(),
                null,
                104,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Gson builds the client list from the whole array; a TypeToken is needed
                        // because the element type of a generic List is lost at runtime.
                        List<Client> list = gson.fromJson(
                                response.toString(), new TypeToken<List<Client>>() {
                                }.getType());
                        for (int i = 0; i < list.size(); i++) {
                            listClients.add(list.get(i));
                        }
                        // Built from the refilled listClients, so this always reflects only the
                        // latest response.
                        SourceDateList = filledData(listClients);

                        // 根据a-z进行排序源数据
                        Collections.sort(SourceDateList, pinyinComparator);
                        // A fresh adapter over the sorted list; filterData("") then sets
                        // filterDateList and pushes the full list, so any text still in the search
                        // box is not reapplied after a reload.
                        myClientAdapter = new MyClientAdapter(ClientHomeActivity.this, SourceDateList);
                        filterData("");
                        lv_clients_name.setAdapter(myClientAdapter);
                        dialogLoading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:",error.toString());
                        dialogLoading.dismiss();
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent toLogout = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(toLogout);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    private void setLoading(){
        dialogLoading = new SweetAlertDialog(ClientHomeActivity.this);
        dialogLoading.setTitleText("加载中")
                .setContentText("请等待......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Maps clients to list rows in the same order, choosing the display name and a one-character
     * sort key for each.
     */
    private List<SortModel> filledData(List<Client> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            Client contacts = date.get(i);
            String remake = contacts.getComment();
            // The client's comment wins as the display name; the plain name is used only when the
            // comment is null or empty.
            if (TextUtils.isEmpty(remake)) {
                sortModel.setName(contacts.getName());
            } else {
                sortModel.setName(remake);
            }
            sortModel.setId(contacts.getId());
            sortModel.setUser(contacts.getUser());
            sortModel.setShop(contacts.getShop());
            sortModel.setPhone(contacts.getPhone());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            // The key is the uppercased first letter of the spelling, e.g. "wang" gives "W"; an
            // empty spelling, or a first character outside A to Z, gives "#".
            if (pinyin.equals(""))
                sortModel.setSortLetters("#");
            else {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString);
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<SortModel>();
        // Null or empty text shows every row, sharing SourceDateList itself rather than a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {

                String name = sortModel.getName();
                // A row matches when its display name contains the text anywhere, or its spelling
                // starts with it; both tests are case-sensitive.
                if (name.indexOf(filterStr) != -1 ||
                        characterParser.getSelling(name).startsWith(
                                filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z 进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter now shows exactly filterDateList, which keeps click positions aligned.
        myClientAdapter.updateListView(filterDateList);
    }

}

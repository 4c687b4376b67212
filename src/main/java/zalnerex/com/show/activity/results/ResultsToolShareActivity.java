/*
 * Shows a results card for one promotion and turns that card into an image that can be saved to
 * the gallery or sent through the system share chooser. initActionBar reads a ResultsSortType, a
 * ResultsModelTemp and an int selector from the launching intent, and init depends on all three.
 * init picks a branch on the sort type's code, then fills a fixed grid of value and caption views
 * and sets which of them are visible. It then sets the shop line from the int selector. Both
 * buttons go through savePicture(boolean), which draws ll_results_tool_share into a bitmap and
 * writes it to external storage. Depending on the button, the file is then either shared or
 * registered with the media store.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.tool.ResultsModelTemp;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;

/**
 * Most cells of the card pair a value view with a caption view of the same name plus a trailing
 * underscore. init writes numbers into the first and label text into the second.
 */
public class ResultsToolShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root of the card. Whatever it draws is exactly what savePicture(boolean) captures, so any
     * view meant to appear in the image must sit inside it.
     */
    private LinearLayout ll_results_tool_share;
    private String resultToolShareUrl;
    private Button btn_results_tool_save;
    private Button btn_results_tool_share;
    private TextView tv_results_tool_share_name;
    private ImageView iv_results_tool_share_total;
    private TextView tv_results_tool_share_total;

    private TextView tv_results_tool_share_doing;
    private TextView tv_results_tool_share_doing_;
    private TextView tv_results_tool_share_success;
    private TextView tv_results_tool_share_success_;
    private TextView tv_results_tool_share_shop;
    private RelativeLayout rl_results_tool_share_doing;
    private ImageView iv_results_tool_share_image;
    private RelativeLayout rl_results_tool_share_success;

    private RelativeLayout rl_results_tool_share_help;
    private TextView tv_results_tool_share_help;
    private TextView tv_results_tool_share_help_;
    private View v_results_tool_share_help;

    private LinearLayout ll_results_tool_share_two;
    private RelativeLayout rl_results_tool_share_one;
    private TextView tv_results_tool_share_one;
    private TextView tv_results_tool_share_one_;

    private View v_results_tool_share_two_2;
    private TextView tv_results_tool_share_two;
    private TextView tv_results_tool_share_two_;

    private RelativeLayout rl_results_tool_share_three;
    private TextView tv_results_tool_share_three;
    private TextView tv_results_tool_share_three_;
    private RelativeLayout rl_results_tool_share_two;

    private LinearLayout ll_results_tool_count_three;
    private RelativeLayout rl_results_tool_count_one;
    private TextView tv_results_tool_count_one;
    private TextView tv_results_tool_count_one_;
    private RelativeLayout rl_results_tool_count_two;
    private TextView tv_results_tool_count_two;
    private TextView tv_results_tool_count_two_;
    private RelativeLayout rl_results_tool_count_three;
    private TextView tv_results_tool_count_three;
    private TextView tv_results_tool_count_three_;

    /**
     * Set from the intent in initActionBar. Its name becomes the title, and its code selects which
     * branch of init fills the grid.
     */
    private ResultsSortType resultsSortType;
    /**
     * Holds the card's data. Money and price fields are stored as integers and divided by 100
     * wherever they are shown.
     */
    private ResultsModelTemp results_tool_share_model;

    /**
     * Chooses how init fills the shop line. getIntExtra defaults it to 0 when the extra is absent,
     * and 0 matches no branch, so the shop view then keeps its layout state.
     */
    private int isMain;

    @Override
    protected void initActionBar() {
        LinearLayout left = (LinearLayout) findViewById(R.id.iv_font_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_font_title);
        // The caller must put both serializable extras under these resource-string keys. A missing
        // extra comes back as null, and the getName call below then throws NullPointerException,
        // as would init later.
        resultsSortType = (ResultsSortType) getIntent().getSerializableExtra(getString(R.string.results_tool_inner_model));
        results_tool_share_model = (ResultsModelTemp) getIntent().getSerializableExtra(getString(R.string.results_tool_share_model));
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        title.setText(resultsSortType.getName());

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void initView() {
        // Only the save and share buttons get listeners here. Every other view is looked up once
        // so that init can fill it.
        ll_results_tool_share = (LinearLayout) findViewById(R.id.ll_results_tool_share);
        btn_results_tool_save = (Button) findViewById(R.id.btn_results_tool_save);
        btn_results_tool_save.setOnClickListener(this);
        btn_results_tool_share = (Button) findViewById(R.id.btn_results_tool_share);
        btn_results_tool_share.setOnClickListener(this);
        tv_results_tool_share_name = (TextView) findViewById(R.id.tv_results_tool_share_name);
        iv_results_tool_share_total = (ImageView) findViewById(R.id.iv_results_tool_share_total);
        tv_results_tool_share_total = (TextView) findViewById(R.id.tv_results_tool_share_total);
        tv_results_tool_share_doing = (TextView) findViewById(R.id.tv_results_tool_share_doing);
        tv_results_tool_share_doing_ = (TextView) findViewById(R.id.tv_results_tool_share_doing_);
        tv_results_tool_share_success = (TextView) findViewById(R.id.tv_results_tool_share_success);
        tv_results_tool_share_success_ = (TextView) findViewById(R.id.tv_results_tool_share_success_);
        tv_results_tool_share_shop = (TextView) findViewById(R.id.tv_results_tool_share_shop);
        rl_results_tool_share_doing = (RelativeLayout) findViewById(R.id.rl_results_tool_share_doing);
        iv_results_tool_share_image = (ImageView) findViewById(R.id.iv_results_tool_share_image);
        rl_results_tool_share_success = (RelativeLayout) findViewById(R.id.rl_results_tool_share_success);
        rl_results_tool_share_help = (RelativeLayout) findViewById(R.id.rl_results_tool_share_help);
        tv_results_tool_share_help = (TextView) findViewById(R.id.tv_results_tool_share_help);
        tv_results_tool_share_help_ = (TextView) findViewById(R.id.tv_results_tool_share_help_);
        v_results_tool_share_help = findViewById(R.id.v_results_tool_share_help);
        ll_results_tool_share_two = (LinearLayout) findViewById(R.id.ll_results_tool_share_two);
        rl_results_tool_share_one = (RelativeLayout) findViewById(R.id.rl_results_tool_share_one);
        tv_results_tool_share_one = (TextView) findViewById(R.id.tv_results_tool_share_one);
        tv_results_tool_share_one_ = (TextView) findViewById(R.id.tv_results_tool_share_one_);
        tv_results_tool_share_two = (TextView) findViewById(R.id.tv_results_tool_share_two);
        tv_results_tool_share_two_ = (TextView) findViewById(R.id.tv_results_tool_share_two_);
        v_results_tool_share_two_2 = findViewById(R.id.v_results_tool_share_two_2);
        rl_results_tool_share_three = (RelativeLayout) findViewById(R.id.rl_results_tool_share_three);
        tv_results_tool_share_three = (TextView) findViewById(R.id.tv_results_tool_share_three);
        tv_results_tool_share_three_ = (TextView) findViewById(R.id.tv_results_tool_share_three_);
        rl_results_tool_share_two = (RelativeLayout) findViewById(R.id.rl_results_tool_share_two);
        ll_results_tool_count_three = (LinearLayout) findViewById(R.id.ll_results_tool_count_three);
        rl_results_tool_count_one = (RelativeLayout) findViewById(R.id.rl_results_tool_count_one);
        tv_results_tool_count_one = (TextView) findViewById(R.id.tv_results_tool_count_one);
        tv_results_tool_count_one_ = (TextView) findViewById(R.id.tv_results_tool_count_one_);
        rl_results_tool_count_two = (RelativeLayout) findViewById(R.id.rl_results_tool_count_two);
        tv_results_tool_count_two = (TextView) findViewById(R.id.tv_results_tool_count_two);
        tv_results_tool_count_two_ = (TextView) findViewById(R.id.tv_results_tool_count_two_);
        rl_results_tool_count_three = (RelativeLayout) findViewById(R.id.rl_results_tool_count_three);
        tv_results_tool_count_three = (TextView) findViewById(R.id.tv_results_tool_count_three);
        tv_results_tool_count_three_ = (TextView) findViewById(R.id.tv_results_tool_count_three_);
    }

    @Override
    protected void init() {
        // init uses resultsSortType and results_tool_share_model, which are filled only in
        // initActionBar, so initActionBar must run before this method.
        String code = resultsSortType.getCode();
        ImageUtil.getInstance().showImage(ResultsToolShareActivity.this, results_tool_share_model.getImage_url(), iv_results_tool_share_image);

        tv_results_tool_share_name.setText(results_tool_share_model.getTitle());
        // Float division by 100: a money count of 1990 is shown as "19.9", and 2000 as "20.0",
        // because String.valueOf prints a float with at least one decimal.
        tv_results_tool_share_total.setText(String.valueOf(results_tool_share_model.getMoney_count() / 100f));

        // Each branch below sets its own captions, values and visibilities on the shared cells. A
        // code that matches no branch leaves all cells as the layout defines them, apart from
        // name, total and image, which are set above.
        if ("kill".equals(code)) {
            rl_results_tool_share_doing.setVisibility(View.VISIBLE);
            tv_results_tool_share_doing_.setText("秒杀价(元)");
            tv_results_tool_share_success_.setText("支付人数(人)");

            rl_results_tool_share_help.setVisibility(View.VISIBLE);
            tv_results_tool_share_help.setText(String.valueOf(results_tool_share_model.getView_count()));
            tv_results_tool_share_help_.setText("查看人数");

            // Price is divided as a double, so 2500 shows as "25.0" and 1999 as "19.99".
            tv_results_tool_share_doing.setText(String.valueOf(results_tool_share_model.getPrice_now() / 100D));
            tv_results_tool_share_success.setText(String.valueOf(results_tool_share_model.getOrder_count()));

            ll_results_tool_share_two.setVisibility(View.VISIBLE);
            tv_results_tool_share_one.setText(String.valueOf(results_tool_share_model.getShare_count()));
            tv_results_tool_share_one_.setText("分享人数");

            // INVISIBLE rather than GONE keeps the space of the two unused cells, so the
            // share-count cell stays at its place in the row.
            rl_results_tool_share_two.setVisibility(View.INVISIBLE);
            rl_results_tool_share_three.setVisibility(View.INVISIBLE);
        } else if ("mul_kan".equals(code)) {
            rl_results_tool_share_help.setVisibility(View.VISIBLE);
            ll_results_tool_share_two.setVisibility(View.VISIBLE);
            v_results_tool_share_two_2.setVisibility(View.VISIBLE);
            rl_results_tool_share_three.setVisibility(View.VISIBLE);
            tv_results_tool_share_three_.setVisibility(View.VISIBLE);

            tv_results_tool_share_doing_.setText("拼团成功(团)");
            tv_results_tool_share_success_.setText("拼团成功(人)");
            tv_results_tool_share_help_.setText("成交比例(%)");
            tv_results_tool_share_one_.setText("支付人数(人)");
            tv_results_tool_share_two_.setText("每团人数(人)");
            tv_results_tool_share_three_.setText("拼团价(元)");

            tv_results_tool_share_doing.setText(String.valueOf(results_tool_share_model.getSuccess_pin_count()));
            tv_results_tool_share_success.setText(String.valueOf(results_tool_share_model.getOrder_count()));
            // Checking both counts for zero keeps the division below from running with a zero
            // divisor and gives a fixed "0.00%" instead.
            if (results_tool_share_model.getOrder_count() == 0 || results_tool_share_model.getPin_all_people() == 0) {
                tv_results_tool_share_help.setText("0.00%");
            } else {
                // Multiplying by 1d makes the division floating point. For example, 3 orders out
                // of 8 people gives 3.0 / 8 * 100 = 37.5, formatted as "37.50%". String.format
                // here uses the default locale.
                tv_results_tool_share_help.setText(String.format("%.2f", results_tool_share_model.getOrder_count() * 1d / results_tool_share_model.getPin_all_people() * 100) + "%");
            }
            tv_results_tool_share_one.setText(String.valueOf(results_tool_share_model.getPin_all_people()));
            tv_results_tool_share_two.setText(String.valueOf(results_tool_share_model.getSuccess_need_number()));
            tv_results_tool_share_three.setText(String.valueOf(results_tool_share_model.getPrice_now() / 100D));

            ll_results_tool_count_three.setVisibility(View.VISIBLE);
            tv_results_tool_count_one.setText(String.valueOf(results_tool_share_model.getView_count()));
            tv_results_tool_count_one_.setText("查看人数");
            tv_results_tool_count_two.setText(String.valueOf(results_tool_share_model.getShare_count()));
            tv_results_tool_count_two_.setText("分享人数");
        } else if ("help_kill".equals(code)) {
            rl_results_tool_share_help.setVisibility(View.VISIBLE);
            ll_results_tool_share_two.setVisibility(View.VISIBLE);
            v_results_tool_share_two_2.setVisibility(View.VISIBLE);
            rl_results_tool_share_three.setVisibility(View.VISIBLE);
            tv_results_tool_share_three_.setVisibility(View.VISIBLE);

            // help_kill reuses the same cells as mul_kan. It shows joined count in the help cell
            // and two prices, price_now and can_price, in the second and third cells.
            tv_results_tool_share_doing_.setText("众筹成功(团)");
            tv_results_tool_share_success_.setText("众筹成功(人)");
            tv_results_tool_share_help_.setText("参与人数(人)");
            tv_results_tool_share_one_.setText("每团人数(人)");
            tv_results_tool_share_two_.setText("开团价(元)");
            tv_results_tool_share_three_.setText("参团价(元)");

            tv_results_tool_share_doing.setText(String.valueOf(results_tool_share_model.getSuccess_pin_count()));
            tv_results_tool_share_success.setText(String.valueOf(results_tool_share_model.getOrder_count()));
            // getJoin_cout is the model's participant count. The same getter feeds the doing cell
            // in the kan branch.
            tv_results_tool_share_help.setText(String.valueOf(results_tool_share_model.getJoin_cout()));
            tv_results_tool_share_one.setText(String.valueOf(results_tool_share_model.getSuccess_need_number()));
            tv_results_tool_share_two.setText(String.valueOf(results_tool_share_model.getPrice_now() / 100D));
            tv_results_tool_share_three.setText(String.valueOf(results_tool_share_model.getCan_price() / 100D));

            // 查看人数 分享人数
            ll_results_tool_count_three.setVisibility(View.VISIBLE);

            tv_results_tool_count_one.setText(String.valueOf(results_tool_share_model.getView_count()));
            tv_results_tool_count_one_.setText("查看人数");
            tv_results_tool_count_two.setText(String.valueOf(results_tool_share_model.getShare_count()));
            tv_results_tool_count_two_.setText("分享人数");
        } else if ("kan".equals(code)) {
            // 报名人数
            rl_results_tool_share_doing.setVisibility(View.VISIBLE);
            // 支付人数
            rl_results_tool_share_success.setVisibility(View.VISIBLE);

            // 帮减人数
            rl_results_tool_share_help.setVisibility(View.VISIBLE);

            // In kan the doing cell holds the join count and the help cell holds doing_count, so
            // the ratios below are built from these same two values.
            tv_results_tool_share_doing_.setText("报名人数(人)");
            tv_results_tool_share_success_.setText("支付人数(人)");
            tv_results_tool_share_help_.setText("帮减人数(人)");

            tv_results_tool_share_total.setVisibility(View.VISIBLE);
            v_results_tool_share_help.setVisibility(View.VISIBLE);

            ll_results_tool_share_two.setVisibility(View.VISIBLE);
            tv_results_tool_share_one_.setText("底价(元)");
            tv_results_tool_share_two_.setText("参与比例");
            tv_results_tool_share_three_.setText("支付比例");


            tv_results_tool_share_doing.setText(String.valueOf(results_tool_share_model.getJoin_cout()));
            tv_results_tool_share_success.setText(String.valueOf(results_tool_share_model.getOrder_count()));
            tv_results_tool_share_help.setText(String.valueOf(results_tool_share_model.getDoing_count()));

            // The first cell of the second row shows price_now in yuan, e.g. 990 gives "9.9".
            tv_results_tool_share_one.setText(String.valueOf(results_tool_share_model.getPrice_now() / 100D));
            // Uses the default locale's grouping and decimal signs and allows at most two fraction
            // digits. For example, 33.3333 gives "33.33" and 80.0 gives "80".
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(2);
            // The float cast comes before the division, so this is float division. For example, 3
            // orders and 8 joins give 37.5. When both are 0 the result is 0f/0f, which is NaN.
            float f1 = (float) results_tool_share_model.getOrder_count() / (results_tool_share_model.getJoin_cout()) * 100f;
            // Share of joins among joins plus doing. For example, 8 joins and 2 doing give
            // 8/10*100 = 80. When both are 0 the result is NaN.
            float f2 = (float) results_tool_share_model.getJoin_cout() / (results_tool_share_model.getJoin_cout() + results_tool_share_model.getDoing_count()) * 100f;

            String str1 = "";
            String str2 = "";
            // NaN cannot be formatted as a count, so the 0/0 case is shown as "0" and then gets a
            // "%" suffix like the other values.
            if (Float.isNaN(f1)) {
                str1 = "0";
            } else {
                str1 = format.format(f1);
            }
            if (Float.isNaN(f2)) {
                str2 = "0";
            } else {
                str2 = format.format(f2);
            }
            // f1, the order ratio, goes to the third cell, captioned as the payment ratio. f2 goes
            // to the second cell, captioned as the participation ratio.
            tv_results_tool_share_three.setText(str1 + "%");
            tv_results_tool_share_two.setText(str2 + "%");

            // 查看人数 分享人数
            ll_results_tool_count_three.setVisibility(View.VISIBLE);

            tv_results_tool_count_one.setText(String.valueOf(results_tool_share_model.getView_count()));
            tv_results_tool_count_one_.setText("查看人数");
            tv_results_tool_count_two.setText(String.valueOf(results_tool_share_model.getShare_count()));
            tv_results_tool_count_two_.setText("分享人数");
        } else if ("tuanshopping".equals(code)) {
            // Unlike the other branches, tuanshopping keeps the count row hidden and puts the view
            // and share counts into the second and third cells of the upper row.
            rl_results_tool_share_help.setVisibility(View.VISIBLE);
            ll_results_tool_share_two.setVisibility(View.VISIBLE);
            v_results_tool_share_two_2.setVisibility(View.VISIBLE);
            rl_results_tool_share_three.setVisibility(View.VISIBLE);
            tv_results_tool_share_three_.setVisibility(View.VISIBLE);

            tv_results_tool_share_doing_.setText("团购成功(团)");
            tv_results_tool_share_success_.setText("团购成功(人)");
            tv_results_tool_share_help_.setText("支付人数(人)");
            tv_results_tool_share_one_.setText("成交比例(%)");

            tv_results_tool_share_doing.setText(String.valueOf(results_tool_share_model.getSuccess_pin_count()));
            tv_results_tool_share_success.setText(String.valueOf(results_tool_share_model.getOrder_count()));
            tv_results_tool_share_help.setText(String.valueOf(results_tool_share_model.getDoing_count()));
            // Same zero guard and same percentage formula as in mul_kan, but here the ratio goes
            // into the first cell of the second row.
            if (results_tool_share_model.getOrder_count() == 0 || results_tool_share_model.getPin_all_people() == 0) {
                tv_results_tool_share_one.setText("0.00%");
            } else {
                tv_results_tool_share_one.setText(String.format("%.2f", results_tool_share_model.getOrder_count() * 1d / results_tool_share_model.getPin_all_people() * 100) + "%");
            }
            tv_results_tool_share_two.setText(String.valueOf(results_tool_share_model.getView_count()));
            tv_results_tool_share_two_.setText("查看人数");
            tv_results_tool_share_three.setText(String.valueOf(results_tool_share_model.getShare_count()));
            tv_results_tool_share_three_.setText("分享人数");
        }

        String ts = "";
        if (results_tool_share_model.isHas_begin()) {
            int mm = results_tool_share_model.getMinute();
            int HH = results_tool_share_model.getHour();
            int dd = results_tool_share_model.getDay();
            if (mm > 0) {
                ts = mm + "分钟";
            }
            if (HH > 0) {
                ts = HH + "小时" + ts;
            }
            if (dd > 0) {
                ts = dd + "天" + ts;
            }
        }
        // Only the 3071 branch uses this count. The other branches read a single shop name
        // straight from the model.
        int shop_count = results_tool_share_model.getShop_count();
        // With selector 3071 the shop line appears only when there is exactly one shop, and it
        // shows the first entry of getShop_names. Any other count hides the line with GONE.
        if (isMain == 3071) {
            if (shop_count == 1) {
                tv_results_tool_share_shop.setText(results_tool_share_model.getShop_names().get(0));
                tv_results_tool_share_shop.setVisibility(View.VISIBLE);
            } else {
                tv_results_tool_share_shop.setVisibility(View.GONE);
            }

        } else if (isMain == 3072) {
            // Selectors 3072 and 3073 both show getShop_name without checking the shop count.
            tv_results_tool_share_shop.setText(results_tool_share_model.getShop_name());
            tv_results_tool_share_shop.setVisibility(View.VISIBLE);
        } else if (isMain == 3073) {
            tv_results_tool_share_shop.setText(results_tool_share_model.getShop_name());
            tv_results_tool_share_shop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared path for both buttons: it renders the card's current on-screen state, then hands the
     * bitmap to saveImage, which decides between sharing and saving.
     */
    private void savePicture(boolean is_share) {
        Bitmap bitmap = createViewBitmap(ll_results_tool_share);
        saveImage(bitmap, is_share);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. The view must
     * already have been measured, because Bitmap.createBitmap throws IllegalArgumentException when
     * the width or height is 0.
     */
    public Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void saveImage(Bitmap bitmap, boolean is_share) {
        // The millisecond timestamp in the file name gives each capture a different file under
        // show/images on external storage.
        String path = Environment.getExternalStorageDirectory() +
                "/show/images/" + System.currentTimeMillis() + ".png";

        File file = new File(path);
        // Creates the show/images folders when they are missing. Without them, the
        // FileOutputStream constructor would throw FileNotFoundException.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Writes the bitmap at quality 100. The stream is flushed and closed only when no
            // exception occurs before those calls.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // On a write failure the method returns early, so neither sharing nor gallery
            // registration runs and the user sees no message.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Runs only after a successful write, so both sharePicture and savePicture(String) receive
        // a path to an existing file.
        if (is_share) {
            sharePicture(path);
        } else {
            savePicture(path);
        }
    }

    /**
     * Offers the saved file to any app that accepts an image, through a chooser titled with the
     * given text. The file stays on disk afterwards.
     */
    private void sharePicture(String path) {
        File file = new File(path);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.setType("image/*");
        startActivity(Intent.createChooser(share, "分享到"));
    }

    /**
     * Copies the written file into the system image collection with an empty title and
     * description, then requests a media scan of the original path.
     */
    private void savePicture(String path) {
        try {
            // insertImage reads the file at path and throws FileNotFoundException when it cannot
            // be opened. In that case the method returns before the scan request and the success
            // toast.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Asks the media scanner to index the file at its external storage path, so gallery apps
        // can list it as well.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        // The success toast appears only when insertImage did not throw.
        ToastUtil.showShortToast(ResultsToolShareActivity.this, "图片保存成功");
    }

    /**
     * Both buttons share this handler and differ only in the flag passed to savePicture. The back
     * control in the action bar has its own listener, and clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_results_tool_save:
                savePicture(false);
                break;
            case R.id.btn_results_tool_share:
                savePicture(true);
                break;
        }
    }

    @Override
    protected int getContentView() {
        // The layout resource for this screen. Every findViewById call in initActionBar and
        // initView expects its ids to exist in this layout.
        return R.layout.activity_results_tool_share1;
    }
}

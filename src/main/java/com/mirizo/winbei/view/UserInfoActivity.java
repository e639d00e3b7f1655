/*
 * Lets the signed-in user edit their profile: avatar, name, self-description, gender and location.
 * On creation it reads the bundled city.json asset and parses it into a province array and a
 * province-to-cities map. It then fills the views from the current user and feeds the two wheels
 * of the place picker. An avatar comes from the gallery or the camera, goes through the system
 * crop activity, and the returned bitmap is saved to a file whose path is kept in avatarPath.
 * Saving uploads that file when avatarPath is set; otherwise it shows a wait dialog and runs
 * UserInfoSaveTask on a new thread.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.Adapter.GenderListAdapter;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.blog.ImageUploader;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.component.wheelView.OnWheelChangedListener;
import com.mirizo.winbei.component.wheelView.WheelView;
import com.mirizo.winbei.component.wheelView.adapters.ArrayWheelAdapter;
import com.mirizo.winbei.db.UserDao;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.FileSizeUtils;
import com.mirizo.winbei.util.ImageFileUtils;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示用户个人信息界面
 *
 */
public class UserInfoActivity extends HostActivity implements View.OnClickListener,
        OnWheelChangedListener {
    /**
     * Request codes for startActivityForResult.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    /**
     * Request codes 0 to 2 route results in onActivityResult: a gallery pick and a camera capture
     * both lead into startCrop, and the crop result is handled by onCropResult.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int REQUEST_CROP = 2;
    /**
     * Endpoint that uploadAvatar sends the cropped avatar file to.
     */
    private static final String url_upload_image = "http://www.service.example:2100/api/v1/images/upload";
    /**
     * The place picker panel holds the province and city wheels; the city wheel's adapter is
     * rebuilt whenever the province wheel moves.
     */
    WheelView provinceWheel;
    WheelView cityWheel;
    RelativeLayout placeLayout;
    private EditText nameEdit;
    private EditText digestEdit;
    TextView placeView;
    /**
     * Filled by parseCityList in the order of the asset's citylist, so the province wheel's
     * current item is an index into this array.
     */
    String[] provinces;
    private JSONObject cityJson;
    private AlertDialog genderDialog;
    private TextView genderView;
    private ImageView avatarView;
    /**
     * Working copies of the profile fields. initViews seeds gender, location and iconUrl,
     * submitTextInfo reads userName and selfDes from the edit boxes, and saveUserInfo copies all
     * of them onto the current user.
     */
    String gender = "";
    String location = "";
    String userName = "";
    String selfDes = "";
    String iconUrl = "";
    /**
     * Path of the cropped avatar saved by onCropResult; while it is null, pressing save skips the
     * upload and goes straight to submitTextInfo.
     */
    String avatarPath = null;
    private SmallDialog waitDialog;
    Handler handler = new UserInfoMessageHandler(this);
    SaveResultHandler saveTask;
    /**
     * selectedProvince and selectedCity track the wheels' current choice, while province and city
     * hold the values loaded from the user's profile.
     */
    String selectedProvince, selectedCity;
    String province, city;
    /**
     * Maps a province name to its city names; a province whose entry has no city array gets no key
     * here.
     */
    Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * Labels for the avatar source dialog: pick a local picture, or take a photo.
     */
    private String[] pickOptions = new String[]{"选择本地图片", "拍照"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code, but the superclass is still
        // notified below.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case RESULT_LOAD_IMAGE:
                    Uri originalUri = data.getData();
                    startCrop(originalUri);
                    break;
                case TAKE_PICTURE:
                    // The camera result is read back from tempImage.jpg at the external storage
                    // root, so it can only be cropped while that storage is mounted.
                    if (StorageUtils.isExternalStorageMounted()) {
                        File file = new File(Environment.getExternalStorageDirectory(),
                                "tempImage.jpg");
                        startCrop(Uri.fromFile(file));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CROP:
                    // The crop result is processed only when an intent came back, since the bitmap
                    // travels in its extras.
                    if (data != null) {
                        onCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the bitmap returned under "data", because startCrop asks for return-data, and shows it
     * at once. It then saves the bitmap under a timestamp name, and the saved file's path marks an
     * avatar as pending upload.
     */
    private void onCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            avatarView.setImageBitmap(bitmap);
            String micro = ImageFileUtils.currentTimestamp();
            ImageFileUtils.saveBitmap(this, micro, bitmap);
            avatarPath = ImageFileUtils.getImageFile(this, micro).getPath();
        }
    }

    @Override
    public void onBackPressed() {
        // Back hides an open place picker but still falls through to the superclass, so the screen
        // is left as well.
        if (placeLayout != null
                && placeLayout.getVisibility() == View.VISIBLE) {
            placeLayout.setVisibility(View.INVISIBLE);
        }

        super.onBackPressed();
    }

    /**
     * Passing true plays the slide-out animation with RegionAnimationEndListener attached, while
     * false plays none. In both cases the panel is set to GONE right away.
     */
    void setPlacePickerVisible(boolean isVisible) {
        if (isVisible) {
            Animation slideDownOut = AnimationUtils.loadAnimation(this,
                    R.anim.slide_bottom_out);
            placeLayout.startAnimation(slideDownOut);
            slideDownOut
                    .setAnimationListener(new RegionAnimationEndListener(this));
        }

        if (placeLayout != null) {
            placeLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 初始化页面控件
     */
    private void initViews() {
        // Fills the views from the current user and wires the place picker. It needs provinces
        // already parsed, which onCreate ensures by running loadCityJson and parseCityList first.
        WeiquanApp app = getWeiquanApp();
        UserSimple user = app.getCurrentUser();
        avatarView = (ImageView) findViewById(R.id.user_img);
        ImageLoader.getInstance().displayImage(user.getIconUrl(), avatarView,
                app.getAvatarOptions());
        iconUrl = user.getIconUrl();
        nameEdit = (EditText) findViewById(R.id.user_name);
        nameEdit.setText(user.getUserName());
        nameEdit.setOnFocusChangeListener(new EditFocusListener(this));
        genderView = (TextView) findViewById(R.id.user_gender);
        // Maps the stored gender code to its label: 0 is secret, 1 male, 2 female; any other code
        // leaves gender as the empty string it starts with.
        switch (user.getGender()) {
            case 0:
                gender = getString(R.string.gender_screct);
                break;
            case 1:
                gender = getString(R.string.gender_male);
                break;
            case 2:
                gender = getString(R.string.gender_female);
                break;
        }

        genderView.setText(gender);
        placeView = (TextView) findViewById(R.id.user_place);
        // With no stored location, the label shows the unknown-city text and province and city
        // stay null.
        if (TextUtils.isEmpty(user.getLocationStr())) {
            location = getString(R.string.city_unknow);
            placeView.setText(location);
        } else {
            location = user.getLocationStr();
            province = user.getProStr();
            city = user.getCityStr();
            placeView.setText(location);
        }
        digestEdit = (EditText) findViewById(R.id.user_digest);
        digestEdit.setText(user.getSelfDes());
        digestEdit.setOnFocusChangeListener(new EditFocusListener(this));

        placeLayout = (RelativeLayout) findViewById(R.id.place_wheel_layout);
        provinceWheel = (WheelView) placeLayout.findViewById(R.id.province);
        cityWheel = (WheelView) placeLayout.findViewById(R.id.city);

        ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter(
                this, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        // Eight rows of each wheel are visible at once.
        provinceWheel.setVisibleItems(8);
        cityWheel.setVisibleItems(8);
        // Builds the city wheel for the province wheel's current item, then syncs selectedCity
        // with the city wheel.
        updateCities();
        updateSelectedCity();

    }

    /**
     * Copies the working fields onto the current user and persists it through UserDao. It then
     * reloads the user into the application as the logged-in user and updates the author icon
     * stored in cached blogs.
     */
    final void saveUserInfo() {
        WeiquanApp app = getWeiquanApp();
        UserSimple user = app.getCurrentUser();
        user.setGenderStr(gender);
        user.setSelfDes(selfDes);
        user.setName(userName);
        user.setLocationStr(location);
        user.setIconUrl(iconUrl);
        UserDao.getInstance(this).saveUser(user);
        app.loadLoginUser(user);
        BlogCache.updateAuthorIcon(this, iconUrl);
    }

    /**
     * Clears focus from both edit boxes and makes the parent layout focusable, so focus can rest
     * there instead of in a field.
     */
    private void clearEditFocus() {
        nameEdit.clearFocus();
        digestEdit.clearFocus();
        findViewById(R.id.parent_focus_layout).setFocusable(true);
        findViewById(R.id.parent_focus_layout).setFocusableInTouchMode(true);
    }

    /**
     * An empty or whitespace-only name stops the save with a hint. Otherwise the trimmed
     * description is captured, the wait dialog is shown and UserInfoSaveTask runs on a new thread.
     */
    final void submitTextInfo() {
        userName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, R.string.screen_name_hint,
                    Toast.LENGTH_SHORT).show();
        } else {
            selfDes = digestEdit.getText().toString().trim();
            waitDialog.show();
            new Thread(new UserInfoSaveTask(this)).start();
        }
    }

    /**
     * Updates both the stored label and the gender text view.
     */
    public void setGender(String gender) {
        this.gender = gender;
        genderView.setText(this.gender);
    }

    public String getGender() {
        return gender;
    }

    public AlertDialog getGenderDialog() {
        return genderDialog;
    }

    /*
     * 显示性别选择对话框
     */
    private void showGenderDialog() {
        // The dialog is built once and reused. Its items are male, female and secret, with the
        // first preselected and no listener on the choice itself; GenderListAdapter receives this
        // activity.
        clearEditFocus();
        setPlacePickerVisible(false);
        if (genderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
                    R.string.gender_select);
            String[] items = new String[]{getString(R.string.gender_male),
                    getString(R.string.gender_female),
                    getString(R.string.gender_screct)};
            genderDialog = builder.setSingleChoiceItems(new GenderListAdapter(this, items), 0, null)
                    .setNegativeButton(R.string.cancel, null).create();
        }

        genderDialog.show();
    }

    /*
     * 显示上传头像选择对话框
     */
    private void showAvatarDialog() {
        // A new dialog is built each time, and AvatarPickerListener handles the chosen source.
        new AlertDialog.Builder(this)
                .setTitle("上传图片").setItems(pickOptions, new AvatarPickerListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }

    /*
     * 显示地点选择面板
     */
    private void showPlacePicker() {
        // Only starts the panel's slide-in animation here; RegionSpinnerAnimationListener reacts
        // to the animation's events.
        clearEditFocus();
        Animation slideDownIn = AnimationUtils.loadAnimation(this,
                R.anim.slide_bottom_in);
        placeLayout.startAnimation(slideDownIn);
        slideDownIn.setAnimationListener(new RegionSpinnerAnimationListener(this));
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // If the province wheel sits on an entry with no city array, the city wheel shows one
        // blank row and selectedCity becomes the empty string. Otherwise selectedCity starts as
        // that province's first city. In both cases the city wheel is reset to row 0.
        int cityIndex = provinceWheel.getCurrentItem();
        selectedProvince = provinces[cityIndex];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
            selectedCity = "";
        } else {
            if (cities.length > 0) {
                selectedCity = cityMap.get(selectedProvince)[0];
            } else {
                selectedCity = "";
            }
        }
        ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(
                this, cities);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
    }

    /**
     * Updates selectedCity field
     */
    private void updateSelectedCity() {
        // Takes the city at the city wheel's row for the selected province; when the province has
        // no cityMap entry, selectedCity stays as updateCities set it.
        int cityIndex = cityWheel.getCurrentItem();
        String[] cities = cityMap.get(selectedProvince);
        if (cityIndex >= 0 && cities != null) {
            selectedCity = cities[cityIndex];
        }
    }

    /**
     * Parses the city json object
     */
    private void parseCityList() {
        // Expects {"citylist":[{"p":province,"c":[{"n":city},...]},...]}. For example, an entry
        // {"p":"A","c":[{"n":"X"},{"n":"Y"}]} gives provinces[i]="A" and maps A to [X, Y]. An
        // entry without "c" still takes its province slot but adds no map key.
        try {
            JSONArray cityArrays = cityJson.getJSONArray("citylist");
            provinces = new String[cityArrays.length()];
            for (int i = 0; i < cityArrays.length(); i++) {
                JSONObject object = cityArrays.getJSONObject(i);
                String provinceStr = object.getString("p");
                provinces[i] = provinceStr;

                JSONArray cities;
                try {
                    cities = object.getJSONArray("c");
                } catch (Exception e) {
                    continue;
                }
                String[] cityArrs = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject citystr = cities.getJSONObject(j);
                    String cityName = citystr.getString("n");
                    cityArrs[j] = cityName;
                }

                cityMap.put(provinceStr, cityArrs);
            }

        } catch (JSONException e) {
            // On a parse error, the remaining slots of provinces stay null.
            e.printStackTrace();
        }
        // The raw JSON is dropped once parsed, since only provinces and cityMap are read
        // afterwards.
        cityJson = null;
    }

    /*
     * 加载本地city.json文件
     */
    private void loadCityJson() {
        // Reads the whole asset into memory in 1024-byte chunks and decodes it as GBK text before
        // building the JSON object.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream raw = getAssets().open("city.json");
            byte[] cs = new byte[1024];
            int readLength = -1;
            while ((readLength = raw.read(cs)) != -1) {
                buffer.write(cs, 0, readLength);
            }

            raw.close();
            cityJson = new JSONObject(buffer.toString("gbk"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上传图片
    private void uploadAvatar() {
        // Runs only when a crop was saved. It sends the file size cast to int, dropping any
        // fraction, plus the file's MD5 and its path under "_filePath"; IconUploadCallback
        // receives the result.
        if (avatarPath != null) {
            File file = new File(avatarPath);
            double sizeInBytes = FileSizeUtils.getSize(avatarPath, 1);
            String md5 = Md5Util.md5File(file);
            List<RequestParameter> parameters = new ArrayList<RequestParameter>();
            parameters.add(new RequestParameter("reqbyuser", "1"));
            parameters.add(new RequestParameter("imagetype", "0"));
            parameters.add(new RequestParameter("sizeinbytes",
                    String.valueOf((int) sizeInBytes)));
            parameters.add(new RequestParameter("md5", md5));
            parameters.add(new RequestParameter("_filePath", avatarPath));
            ImageUploader.upload(this, url_upload_image, parameters,
                    new IconUploadCallback(this));
        }

    }

    /**
     * Starts the system crop activity for the given image.
     */
    public void startCrop(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        // Asks the system crop activity for a square 320 by 320 image, returned inline as a bitmap
        // under "data". That result arrives with REQUEST_CROP and is read by onCropResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 滑轮改变事件
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the province wheel rebuilds the city list; moving the city wheel only updates
        // selectedCity.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateSelectedCity();
        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_info;
    }

    @Override
    protected boolean shouldShowHomeUp() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.personal_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_img: // 点击头像事件
                showAvatarDialog();
                break;
            case R.id.place_layout: // 点击地点按钮事件
                showPlacePicker(); // 显示地点选择滑轮面板
                break;
            case R.id.gender_layout: // 点击性别事件
                showGenderDialog();
                break;
            case R.id.save_user_info:
                // With a pending avatar, the save starts with the upload; without one, only the
                // text fields are submitted.
                if (avatarPath != null) {
                    uploadAvatar();
                } else {
                    submitTextInfo();
                }
                break;
            // close_wheel hides the panel at once, while complete_edit hides it with the slide-out
            // animation.
            case R.id.close_wheel: // 控制滑轮面板显示与隐藏
                setPlacePickerVisible(false);
                break;
            case R.id.complete_edit:
                setPlacePickerVisible(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The city data must be parsed before initViews hands provinces to the province wheel
        // adapter; the wait dialog and SaveResultHandler are created afterwards.
        super.onCreate(savedInstanceState);
        loadCityJson();
        parseCityList();
        initViews();
        waitDialog = new SmallDialog(this, getString(R.string.please_wait));
        saveTask = new SaveResultHandler(this, waitDialog);
    }

}

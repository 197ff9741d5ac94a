/*
 * Lets a signed-in user view and edit their profile. At start it fetches the profile for the user
 * id stored in SharedPreference under "userID", then fills the avatar, name, both bios and a
 * horizontal gallery. Saving posts both bios. A new avatar or gallery image comes back through the
 * crop screen, and a gallery video comes from a system chooser. Each successful upload or delete
 * calls callApiProfile again, so the gallery is rebuilt from the server. The shared field
 * image_type_gallery tells onActivityResult which kind of pick is returning, so each picker sets
 * it before it launches.
 */
package com.soldero.Activity.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.soldero.R;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.RealPathUtil;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.Activity.webservice.Model.Edit_astrologer_aboutBean;
import com.soldero.Activity.webservice.Model.Edit_astrologer_photoBean;
import com.soldero.Activity.webservice.Model.Get_citiesBean;
import com.soldero.Activity.webservice.Model.Get_statesBean;
import com.soldero.Activity.webservice.Model.Upload_astrologer_imageBean;
import com.soldero.Activity.webservice.RestClient;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    private CircleImageView profile_image;
    private ImageView edit_profile_pic;
    private RecyclerView recyclerGallery;
    private ImageView arrow_back;
    private EditText shortbioEt,aboutbioEt;
    private Button btn_save;
    private TextView nameTV,tv_call,tv_chat,tv_report,tv_video,tv_ask,tv_count,tv_shortcount;
    private LinearLayout dob_ll,gender_ll;
    private EditText dobEt, genderET,nameET,mobileET,emailET,languageET,experET,addressET,panET,pincodeET;
    /**
     * radio_btn_name_gender keeps the label of the radio button last confirmed in the gender
     * dialog; OpenGenderAlert writes it.
     */
    private String radio_btn_name_gender, date, city_id, state_id;
    /**
     * Request code for the video chooser; onActivityResult checks it only when image_type_gallery
     * is not 1.
     */
    private static final int SELECT_VIDEO = 3;
    /**
     * Routes the crop result in onActivityResult: 1 sends the cropped image to the gallery upload
     * (AddImage), and any other value falls through to the video check and then to the avatar
     * branch. The avatar button and the Video choice set 0, and the Images choice sets 1.
     */
    int image_type_gallery;
    int video_type;
    /**
     * file holds the last cropped avatar, and file2 holds the last cropped gallery image.
     */
    private File file,file2;
    List<Get_citiesBean.CitiesBean> citiesBeanList;
    List<Get_statesBean.StatesBean> statesBeanList;
    private Spinner sp_state,sp_city;
    /**
     * Created in initview before callApiProfile runs, because every request method shows and hides
     * this same dialog.
     */
    private DialogLoader dialogLoader;
    private DatePickerDialog.OnDateSetListener mDateSetListener;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Makes the status bar translucent and lets the window turn the screen on and appear over
        // the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // On API 19 and above the translucent flag is added again; below that it is cleared, which
        // undoes the flag set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initview must run first: it looks up the views that clickEvent attaches listeners to.
        initview();
        clickEvent();
    }

    public void initview() {
        // The loader must exist before the profile request at the end of this method shows it.
        dialogLoader = new DialogLoader(this);

        arrow_back=findViewById(R.id.arrow_back);
        profile_image=findViewById(R.id.profile_image);
        edit_profile_pic=findViewById(R.id.edit_profile_pic);

        tv_call=findViewById(R.id.tv_call);
        tv_chat=findViewById(R.id.tv_chat);
        tv_report=findViewById(R.id.tv_report);
        tv_video=findViewById(R.id.tv_video);
        tv_ask=findViewById(R.id.tv_ask);
        nameTV=findViewById(R.id.name_tv);
        shortbioEt=findViewById(R.id.edit_short_bio);
        aboutbioEt=findViewById(R.id.edit_about_bio);
        recyclerGallery=findViewById(R.id.recycler_gallery);
        tv_count=findViewById(R.id.tv_count);
        tv_shortcount=findViewById(R.id.tv_shortcount);
        btn_save=findViewById(R.id.btn_save);

        // Fires after every change, including the setText calls in setData, so the counter is
        // correct once the profile loads. For example, 42 characters show "42/300".
        aboutbioEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                int count = txt.length();
                tv_count.setText(count+"/"+"300");


            }
        });

        // Same counter for the short bio, against 100. For example, 17 characters show "17/100".
        shortbioEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                int count = txt.length();
                tv_shortcount.setText(count+"/"+"100");
            }
        });

        // The profile is requested only when Configuration reports a connection. Otherwise a
        // snackbar appears on root_profile and the fields stay empty.
        if(Configuration.isInternetConnection(this)){
            callApiProfile();
        }else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_profile), EditProfileActivity.this);
        }

    }

    public void clickEvent() {

        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edit_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the flag to 0 makes the crop result for this pick reach the avatar
                // branch of onActivityResult.
                image_type_gallery=0;
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(EditProfileActivity.this);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown here, not inside callApiChangeAbout; every callback
                // of that request hides it.
                dialogLoader.showProgressDialog();
                callApiChangeAbout(aboutbioEt.getText().toString(),shortbioEt.getText().toString(),dialogLoader);
            }
        });
    }

    /**
     * Posts the stored user id together with the long and short bio text. The user id falls back
     * to "" when "userID" has never been stored.
     */
    private void callApiChangeAbout(String about,String short_bio,DialogLoader dialogLoader) {

        SharedPreference sharedPreference=new SharedPreference(EditProfileActivity.this);
        String user_id=sharedPreference.getString("userID","");

        RestClient.getInst().Edit_astrologer_aboutBean(user_id,about,short_bio).enqueue(new HttpCallback<Edit_astrologer_aboutBean>() {
            @Override
            public void onSuccess(Call<Edit_astrologer_aboutBean> call, Response<Edit_astrologer_aboutBean> response) {
                // The result string is compared to "success" without regard to case. Any other
                // value shows the generic snackbar instead of the toast.
                if(response.body().getResult().equalsIgnoreCase("success")){
                    dialogLoader.hideProgressDialog();
                    Toast.makeText(EditProfileActivity.this, "Data Updated Successfully !", Toast.LENGTH_SHORT).show();
                }else {
                    dialogLoader.hideProgressDialog();
                    SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
                }
            }

            @Override
            public void onError(Call<Edit_astrologer_aboutBean> call, Throwable th) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
            }
        });

    }

    private void callApiProfile() {
        // setData hides this dialog on both of its branches, and onError hides it below.
        dialogLoader.showProgressDialog();
        SharedPreference sharedPreference=new SharedPreference(EditProfileActivity.this);
        String user_id=sharedPreference.getString("userID","");

        RestClient.getInst().Astrologer_profileBean(user_id).enqueue(new HttpCallback<Astrologer_profileBean>() {
            @Override
            public void onSuccess(Call<Astrologer_profileBean> call, Response<Astrologer_profileBean> response) {
                setData(response.body());
            }

            @Override
            public void onError(Call<Astrologer_profileBean> call, Throwable th) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
            }
        });


    }


    /**
     * On "success" it loads the avatar URL with Glide, fills the name and both bios, and builds a
     * new GalleryAdapter from the photo list. Each reload after an upload or delete therefore
     * replaces the whole adapter. On any other result it only hides the loader and leaves the
     * current views as they were.
     */
    private void setData(Astrologer_profileBean body) {
        if(body.getResult().equalsIgnoreCase("success")){
            dialogLoader.hideProgressDialog();
           Glide.with(this).load(body.getAstrologer_detail().getProfile()).into(profile_image);
           nameTV.setText(body.getAstrologer_detail().getReal_name());
           aboutbioEt.setText(body.getAstrologer_detail().getLong_bio());
           shortbioEt.setText(body.getAstrologer_detail().getShort_bio());

            // The adapter constructor appends the "add" tile to this list in place and then
            // reverses the list, so the tile shows first.
            GalleryAdapter galleryAdapter = new GalleryAdapter(this,body.getAstrologer_detail().getPhotos());
            // Horizontal and not reversed, so the tile at index 0 sits at the left end.
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerGallery.setLayoutManager(horizontalLayoutManagaer);
            recyclerGallery.setItemAnimator(new DefaultItemAnimator());
            recyclerGallery.setAdapter(galleryAdapter);

        }else {
            dialogLoader.hideProgressDialog();
        }

    }





    /**
     * Shows a dialog with the radio group from alert_layout2. OK reads the checked button, copies
     * its text into radio_btn_name_gender and genderET, then closes the dialog. Cancel only closes
     * it.
     */
    public void OpenGenderAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Gender");
        View view = LayoutInflater.from(this).inflate(R.layout.alert_layout2, null, false);
        builder.setView(view);
        final RadioGroup radio_group_gender = view.findViewById(R.id.radio_group_gender);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // The dialog is created before the listeners are set, so the OK and Cancel text views,
        // which stand in for the dialog's own buttons, can dismiss it from their closures.
        final AlertDialog alert = builder.create();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int selectedId = radio_group_gender.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(selectedId);
                radio_btn_name_gender = radioButton.getText().toString();
                genderET.setText(radio_btn_name_gender);
                alert.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // gallery images and the profile picture both come back from the crop screen
        if(image_type_gallery==1) {
            // Gallery branch. The crop result is written to file2, and its size in whole kilobytes
            // goes to AddImage together with the file.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    file2 = new File(resultUri.getPath());
                    long fileSizeInBytes = file2.length();
                    // Integer division rounds down: 2,500 bytes give 2 KB, and anything under
                    // 1,024 bytes gives 0.
                    long fileSizeInKB = fileSizeInBytes / 1024;
                    AddImage(file2,fileSizeInKB);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // The crop error is fetched, but no message is shown to the user.
                    result.getError();
                }
            }
        }else if(requestCode==SELECT_VIDEO){
            // A cancelled chooser or an empty result leaves without uploading anything.
            if(resultCode!=RESULT_OK || data==null){
                return;
            }
            // RealPathUtil turns the returned content Uri into a file path, so a File can be sent.
            String selectedPath = RealPathUtil.getRealPath(this, data.getData());
            File file1=new File(selectedPath);
            long fileSizeInBytes = file1.length();
            long fileSizeInKB = fileSizeInBytes / 1024;
            // Only the duration column is requested. It comes back in milliseconds as a string.
            Cursor cursor = MediaStore.Video.query(this.getContentResolver(),data.getData(), new String[]{MediaStore.Video.VideoColumns.DURATION});

            // a provider may give no row or no duration; the length is then unknown and the video is taken
            String duration = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)) : null;
            if (cursor != null) cursor.close();

            // The milliseconds are converted to seconds. "95000" becomes 95.0 and is uploaded;
            // "120000" becomes 120.0 and is refused.
            double songDuration = duration == null ? 0 : Double.parseDouble(duration);
            songDuration/=1000;

            // The limit includes its edge: exactly 120 seconds is already refused with the toast.
            if(songDuration>=120){

                Toast.makeText(this, "Maximum Video Duration 2 Minute", Toast.LENGTH_SHORT).show();
            }else {
                AddImage(file1,fileSizeInKB);
            }

        }else{
            // Avatar branch, reached when the gallery flag is not 1 and the request is not the
            // video chooser.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    file = new File(resultUri.getPath());
                    if(!file.equals(null)){
                        // Uploads the new avatar; its success callback reloads the whole profile.
                        callApiChangeProfilePic(file);
                    }
                    // Shows the local cropped file at once, without waiting for the upload to
                    // finish.
                    Glide.with(EditProfileActivity.this).load(file).into(profile_image);
                }
            }
        }

    }

    /**
     * Reads the path, size and duration columns for the Uri through managedQuery, prints all three
     * to standard output and returns the path. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing.
     */
    private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,MediaStore.Video.VideoColumns.DURATION};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
        // The conversion truncates: 95,500 ms gives 95 seconds.
        long dur = TimeUnit.MILLISECONDS.toSeconds(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
        System.out.println("size: " + fileSize);
        System.out.println("path: " + filePath);
        System.out.println("duration: " + dur);
        return filePath;
    }

    /**
     * Sends the stored user id and the cropped file as the new profile photo. On success it hides
     * the loader, reloads the profile and stores the returned user_image under "image".
     */
    private void callApiChangeProfilePic(File file) {

        dialogLoader.showProgressDialog();
        SharedPreference sharedPreference=new SharedPreference(this);
        RestClient.getInst().Edit_astrologer_photoBean(sharedPreference.getString("userID",""),file).enqueue(new HttpCallback<Edit_astrologer_photoBean>() {

            @Override
            public void onSuccess(Call<Edit_astrologer_photoBean> call, Response<Edit_astrologer_photoBean> response) {
                if(response.body().getResult().equalsIgnoreCase("success")){
                    dialogLoader.hideProgressDialog();
                   // The reload shows the progress dialog again, and setData closes it once the
                   // profile arrives.
                   callApiProfile();
                    Toast.makeText(EditProfileActivity.this, "Image updated successfully !", Toast.LENGTH_SHORT).show();
                    SharedPreference sharedPreference=new SharedPreference(EditProfileActivity.this);
                    // Keeps the stored "image" value in step with the photo the server just
                    // accepted.
                    sharedPreference.putString("image", response.body().getUser_image());
                }else {
                    dialogLoader.hideProgressDialog();
                    SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
                }
            }

            @Override
            public void onError(Call<Edit_astrologer_photoBean> call, Throwable th) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
            }
        });

    }



    /**
     * Uploads one gallery item, an image or a video, for the stored user id. On "success" the
     * profile is reloaded so the new item appears in a rebuilt gallery. Any other result only
     * hides the loader, with no message.
     */
    private void AddImage(File file,long size) {
        dialogLoader.showProgressDialog();
        Log.e("Data11", "abc " + file.getAbsolutePath());
        RestClient.getInst().Upload_astrologer_imageBean(new SharedPreference(this).getString("userID", ""), file).enqueue(new HttpCallback<Upload_astrologer_imageBean>() {
            @Override
            public void onSuccess(Call<Upload_astrologer_imageBean> call, Response<Upload_astrologer_imageBean> response) {
                if(response.body().getResult().equalsIgnoreCase("success")){
                    Log.e("Data", "abc " + response.body().getImage());
                    dialogLoader.hideProgressDialog();
                    callApiProfile();
                }else{
                    dialogLoader.hideProgressDialog();
                }
            }

            @Override
            public void onError(Call<Upload_astrologer_imageBean> call, Throwable th) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
            }
        });
    }


    /**
     * An inner, non-static class, so it can call the activity's startActivity, getResources,
     * dialogLoader and callApiProfile directly.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemRowHolder> {
        private List<Astrologer_profileBean.AstrologerDetailBean.PhotosBean> dataListGallery;
        private Context mContext;
        /**
         * These three fields build the placeholder entry that the constructor adds to the list.
         * Its type "add" is what onBindViewHolder checks to draw the add tile.
         */
        Uri path=Uri.parse("android.resource://com.soldero/" + R.drawable.add_btn_to_add_an_item_or_send_a_new_email);
        File file=new File(path.getPath());
        Astrologer_profileBean.AstrologerDetailBean.PhotosBean image_file_gallery =new Astrologer_profileBean.AstrologerDetailBean.PhotosBean(file,"add");


        public GalleryAdapter(Context context,List<Astrologer_profileBean.AstrologerDetailBean.PhotosBean> dataList) {
            this.dataListGallery = dataList;
            this.mContext = context;
            // Changes the caller's list in place. For example, [p1, p2] becomes [p1, p2, add] and
            // then [add, p2, p1], so the server photos are shown in reverse order after the tile.
            dataListGallery.add(image_file_gallery);
            Collections.reverse(dataListGallery);
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's layout parameters from port_image are not
            // applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.port_image, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder mainListViewHolder, final int position) {
            Log.e("Image_File", String.valueOf(dataListGallery.get(position).getFile()));

            // The spinner stays visible until Glide reports the load as failed or ready. Returning
            // false from both callbacks lets Glide go on and set the result on the view.
            mainListViewHolder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(dataListGallery.get(position).getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mainListViewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mainListViewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })

                    .into(mainListViewHolder.iv_addimage);

            // The default tap opens FullImageActivity with this item's image. The add tile
            // replaces this listener below; photo items keep it.
            mainListViewHolder.iv_addimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, FullImageActivity.class).putExtra("img",dataListGallery.get(position).getImage()));
                }
            });


            // The add tile shows a plus icon and no cross. The list size counts the tile itself: 4
            // photos make a size of 5, so a tap opens the picker; 5 photos make 6, so a tap shows
            // the limit message instead.
            if (dataListGallery.get(position).getType().equals("add")) {
                // This load targets the same view as the request above, so it replaces that
                // request.
                Glide.with(mContext).load(getResources().getDrawable(R.drawable.ic_add_black_24dp)).into(mainListViewHolder.iv_addimage);
                mainListViewHolder.iv_cross.setVisibility(View.GONE);

                if(dataListGallery.size()<6){
                    mainListViewHolder.iv_addimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenGalleryVideo();
                        }
                    });
                }else{
                    mainListViewHolder.iv_addimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EditProfileActivity.this);
                            // The dialog only informs; its OK button does nothing more than close
                            // it.
                            builder.setMessage("You can't upload more than 5 Images !");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            builder.show();
                        }
                    });
                }


            } else {
                // Photo items show the delete cross. A local file is decoded directly, and a
                // non-null image URL is loaded with Glide, which replaces any earlier request on
                // this view.
                mainListViewHolder.iv_cross.setVisibility(View.VISIBLE);

                if(dataListGallery.get(position).getFile()!=null){
                    Bitmap bitmap = BitmapFactory.decodeFile(dataListGallery.get(position).getFile().getAbsolutePath());
                    mainListViewHolder.iv_addimage.setImageBitmap(bitmap);
                }
                if(dataListGallery.get(position).getImage_url()!=null){
                    Glide.with(EditProfileActivity.this).load(dataListGallery.get(position).getImage_url()).into(mainListViewHolder.iv_addimage);
                }

            }

            // The position and photo id are captured when the row is bound, so the delete acts on
            // the item as it stood then.
            mainListViewHolder.iv_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenDeleteAlert(position,dataListGallery.get(position).getId());
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (null != dataListGallery ? dataListGallery.size() : 0);
        }

        /**
         * Holds the delete cross, the image view and the loading spinner of one port_image row.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private ImageView iv_cross;
            protected ImageView iv_addimage;
            private ProgressBar progressBar;

            public ItemRowHolder(View view) {
                super(view);
                iv_cross = view.findViewById(R.id.iv_cross);
                iv_addimage = view.findViewById(R.id.set_image);
                progressBar = view.findViewById(R.id.progressBar);
            }


            /**
             * Removes a row only if the index is still inside the list, and animates just that row
             * with notifyItemRemoved.
             */
            public void remove_image(int position){
                if (position < dataListGallery.size()) {
                    dataListGallery.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }



        /**
         * Asks, in a dialog that cannot be cancelled, whether to add an image or a video. Images
         * sends the user to the crop screen, and Video opens a system chooser for any video type.
         */
        public void OpenGalleryVideo() {

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Do you want to upload image or video ?");
            builder.setPositiveButton("Images",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Must be set before the crop screen starts, because
                                    // onActivityResult reads it when the result comes back.
                                    image_type_gallery=1;
                                    CropImage.activity(null)
                                                .setGuidelines(CropImageView.Guidelines.ON)
                                                .start(EditProfileActivity.this);
                                }
                            })
                    .setNegativeButton("Video",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reset to 0 so the chooser's result skips the gallery-crop
                                    // branch and reaches the SELECT_VIDEO check.
                                    image_type_gallery=0;
                                    video_type = 2;
                                    Intent intent = new Intent();
                                    intent.setType("video/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
                                }
                            });
            builder.create().show();
        }


        /**
         * Asks for confirmation in a dialog that cannot be cancelled. Ok passes the photo id and
         * row position to DeleteImage, and Cancel only closes the dialog.
         */
        public void OpenDeleteAlert(int position,String photoId) {

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Do you want to delete image ?");
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DeleteImage(photoId,position);
                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            builder.create().show();
        }



        /**
         * Deletes the photo on the server by its id. On "success" it removes the row locally, then
         * reloads the profile, which replaces the adapter anyway. Any other result or an error
         * only hides the loader.
         */
        private void DeleteImage(String photo_id, int position){

            dialogLoader.showProgressDialog();

            RestClient.getInst().DeletePhotoBean(photo_id).enqueue(new HttpCallback<Edit_astrologer_photoBean>() {



                @Override
                public void onSuccess(Call<Edit_astrologer_photoBean> call, Response<Edit_astrologer_photoBean> response) {

                    if(response.body().getResult().equalsIgnoreCase("success")) {
                        dialogLoader.hideProgressDialog();
                        // Guards against a list that has shrunk since the row was bound. In that
                        // case no local removal happens, and only the reload updates the gallery.
                        if(position<dataListGallery.size()) {
                            dataListGallery.remove(position);
                            notifyDataSetChanged();
                        }
                        callApiProfile();
                    }else {
                        dialogLoader.hideProgressDialog();
                    }
                }

                @Override
                public void onError(Call<Edit_astrologer_photoBean> call, Throwable th) {
                    dialogLoader.hideProgressDialog();

                }
            });
        }
    }
}

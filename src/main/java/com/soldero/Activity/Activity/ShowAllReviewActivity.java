/*
 * Shows a list of reviews passed in by the screen that started it. initView reads the list from
 * the intent, lays it out in a vertical RecyclerView through ReviewAdapter, and makes the back
 * arrow do normal back navigation. All setup runs once in onCreate, after the layout is set,
 * because the views are looked up from that layout.
 */
package com.soldero.Activity.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.ReviewAdapter;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.R;

import java.util.List;

public class ShowAllReviewActivity extends AppCompatActivity {
    private RecyclerView recycler_report_history,recycler_review;
    List<Astrologer_profileBean.AstrologerDetailBean.ReviewBean> reportLists;
    ReviewAdapter reviewAdapter;
    private DialogLoader dialogLoader;
    private ImageView arrow_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allreviewlist);
        initView();
    }

    private void initView() {
        dialogLoader = new DialogLoader(this);
        // On KitKat and later the status bar is made translucent so the layout can draw behind it;
        // on older releases the flag is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        recycler_review=findViewById(R.id.recycler_review);
        arrow_back=findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The list comes as a Serializable under the key "list" and is cast unchecked to the
        // review bean list; if the extra is missing, reportLists is null when it reaches the
        // adapter.
        reportLists=(List<Astrologer_profileBean.AstrologerDetailBean.ReviewBean>)getIntent().getSerializableExtra("list");
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ShowAllReviewActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_review.setLayoutManager(linearLayoutManager);
        reviewAdapter= new ReviewAdapter(ShowAllReviewActivity.this, reportLists);
        recycler_review.setAdapter(reviewAdapter);
    }
}

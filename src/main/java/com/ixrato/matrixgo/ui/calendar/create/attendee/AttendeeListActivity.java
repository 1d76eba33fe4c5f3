package com.ixrato.matrixgo.ui.calendar.create.attendee;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.binding.ProgressBindingBase;
import app.binding.RecyclerFabBinding;
import model.Attendee;
import search.SearchEntity;
import app.state.EmptyState;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.R;

import java.util.ArrayList;

/**
 * Edits the list passed in as "attendees". Back and the up arrow both return it as
 * "selectedAttendees" with RESULT_OK.
 */
public class AttendeeListActivity extends BaseSessionActivity {
    public AttendeeViewModel viewModel;

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return AttendeeViewModel.class;
    }

    @Override
    public final AndroidViewModelFactory getViewModelFactory() {
        Intent intent = getIntent();
        // Null when the extra is absent. The view model then has no list and reports itself empty.
        ArrayList<Attendee> attendees = intent.getParcelableArrayListExtra("attendees");

        return new AttendeeViewModel.Factory(getApplication(), attendees);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast relies on getViewModelClass returning AttendeeViewModel.
        viewModel = (AttendeeViewModel) sessionModel;

        // implicitly setting main layout
        RecyclerFabBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_attendee_list);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true);

        // Attendees Adapter
        AttendeeAdapter adapter = new AttendeeAdapter();
        adapter.enableSwipeItem();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_24dp);

        OnItemSwipeListener swipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The adapter has already removed the row from the list it shares with the live
                // list. setValue then re-notifies ListDataObserver so the adapter is refreshed.
                MutableLiveData<ArrayList<Attendee>> live = viewModel.attendees;

                ArrayList<Attendee> items = live.getValue();
                if (items != null) {
                    live.setValue(items);
                }
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                // Fills the canvas with red while the row is slid aside.
                canvas.drawColor(Color.parseColor("#D32F2F"));

                View itemView = viewHolder.itemView;

                // The icon is a square one third of the row's height, drawn from one third to two
                // thirds down. For a 90px row the icon is 30px, with top 30 and bottom 60.
                float iconHeight = itemView.getHeight() / 3.0F;

                // dX is negative during a swipe toward the start, so the icon follows the swipe.
                // With padding 16 and dX -200, right is 184 and left is 154.
                float iconRight = -itemView.getPaddingLeft() - dX;
                float iconLeft = iconRight - iconHeight;

                float bottom = iconHeight + iconHeight;
                RectF iconRect = new RectF(iconLeft, iconHeight, iconRight, bottom);
                canvas.drawBitmap(deleteIcon, null, iconRect, paint);
            }
        };
        adapter.setOnItemSwipeListener(swipeListener);

        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        // Only swipes toward the start edge are accepted.
        callback.setSwipeMoveFlags(ItemTouchHelper.START);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(AttendeeListActivity.this));
        binding.recyclerView.setAdapter(adapter);

        // Every setValue on attendees replaces the adapter's data.
        viewModel.attendees.observe(this, new ListDataObserver(adapter));

        // handle empty/error view states...
        EmptyState emptyState = new ViewModelProvider(AttendeeListActivity.this).get(EmptyState.class);
        ProgressBindingBase emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(AttendeeListActivity.this), R.layout.empty_table, null, false);
        emptyBinding.setItem(emptyState);
        emptyBinding.setLifecycleOwner(this);

        // The adapter shows this view while it has no rows.
        adapter.setEmptyView(emptyBinding.getRoot());
        emptyState.setEmptyText("No Attendees", "Tap '+' to add an attendee.");

        FloatingActionButton floatingButton = binding.floatingButton;
        View.OnClickListener clickListener = view -> {
            openSelection(AttendeeListActivity.this);
        };
        floatingButton.setOnClickListener(clickListener);

        // If the screen opens with no attendees, it goes straight to selection. openSelection
        // resets the flag, so this fires only once.
        viewModel.isEmpty.observe(this, isEmpty -> {
            if (isEmpty != null && isEmpty)
                openSelection(AttendeeListActivity.this);
        });
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        // May be null if no list was passed in and nothing was added.
        intent.putExtra("selectedAttendees", viewModel.attendees.getValue());
        finishWithToken(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Forwards the "entity" extra so the selection screen's view model gets the same search
     * entity.
     */
    public static void openSelection(AttendeeListActivity activity) {
        // starts activity for result...
        Intent intent = new Intent(activity, AttendeeSelectionActivity.class);
        SearchEntity entity = activity.getIntent().getParcelableExtra("entity");
        intent.putExtra("entity", entity);
        activity.startActivityForResult(intent, AttendeeSelectionActivity.REQUEST_CODE);

        // Clearing the flag stops the isEmpty observer from reopening selection.
        activity.viewModel.isEmpty.setValue(false);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow returns the list exactly as back does.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("selectedAttendees", viewModel.attendees.getValue());

            finishWithToken(Activity.RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == AttendeeSelectionActivity.REQUEST_CODE) {
            // The selection screen sets RESULT_OK only together with an intent carrying
            // "selectedAttendee".
            Attendee selected = data.getParcelableExtra("selectedAttendee");
            MutableLiveData<ArrayList<Attendee>> live = viewModel.attendees;

            ArrayList<Attendee> items = live.getValue();
            // Creates the list on the first pick when none was passed in.
            if (items == null) {
                items = new ArrayList<>();
            }

            // contains uses Attendee equality, so picking an attendee already listed changes
            // nothing.
            if (!items.contains(selected)) {
                items.add(selected);
                live.setValue(items);
            }
        }
    }
}

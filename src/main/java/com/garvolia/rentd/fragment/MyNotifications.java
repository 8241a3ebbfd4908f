/*
 * Shows the signed-in customer's notifications in a vertical list fetched from the server through
 * Retrofit, with separate panels for no connection, no data and loading. onCreate builds the
 * helpers, the API client and the customer id. onViewCreated finds the views, and
 * onActivityCreated configures the list and starts the first fetch. The inner adapter renders each
 * notification and sends taps on a row or its delete icon back to the fragment, which then sends a
 * mark-as-read or delete request. Each confirmed change triggers a full reload and tells the host
 * activity to refresh its unread count, with clickedPos shared between the adapter and the reload
 * callback.
 */
package com.garvolia.rentd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolia.rentd.Interface.NotificationCountListener;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.MyNotifications_Model;
import com.garvolia.rentd.object.Notifications;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor takes the hosting DashBoard directly; a fragment the framework re-creates with
 * the no-argument constructor takes it from the activity it is attached to. The suppression
 * silences the lint rule against non-default fragment constructors.
 */
@SuppressLint("ValidFragment")
public class MyNotifications extends Fragment {

    private FragmentManager fragmentManager;
    private Context context;
    private CommonToast commonToast;
    private Common common;
    /**
     * Stays 0 when the local database holds no user id, and the fetch still runs with that 0.
     */
    private Long customerId = 0L;
    private RetrofitAPI api;
    private LinearLayout layoutMain;
    private RecyclerView rvNotifications;
    /**
     * Position of the last tapped or deleted row. The adapter's click handler sets it, and the
     * fetch callback reads it after each reload to scroll back; 0 means no scrolling.
     */
    private int clickedPos = 0;
    private Constants constants;

    private View view_nodata, view_nointernet;
    private TextView tvNodata, txtNodata;
    /**
     * Loading overlay shown before each request and hidden by the request callbacks. It is null
     * until onViewCreated, so showProgressBar and hideProgressBar must not run before then.
     */
    private LinearLayout linearProgress = null;
    /**
     * Used for the action bar title and the home intent. The one-argument constructor sets it, or
     * onCreate sets it by casting the attached activity, so the host must be a DashBoard.
     */
    private DashBoard activity;

    @SuppressLint("ValidFragment")
    public MyNotifications(DashBoard dashBoard) {
        this.activity = dashBoard;
    }

    public MyNotifications() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for Common, CommonToast and the connectivity checks; callNotificationInterface
        // later casts this same object to NotificationCountListener.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        common = new Common(context);
        commonToast = new CommonToast(context);
        constants = new Constants();
        if (activity == null) {
            activity = (DashBoard) getActivity();
        }

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // Every request in this fragment goes through this one client.
        api = common.initRetrofit();

        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }

        // customerId keeps its default of 0 when no user id is stored.
        if (databaseHelper.getUserId() != null) {
            customerId = Long.valueOf(databaseHelper.getUserId());
        }

        // Replaces the default handler for every thread in the process, not only this screen's,
        // and does so each time the fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Needs the host DashBoard; the action bar must exist or this throws.
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.notifications));
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvNotifications = view.findViewById(R.id.rvNotifications);
        view_nodata = view.findViewById(R.id.layout_nodata);
        tvNodata = view_nodata.findViewById(R.id.tvNodata);
        txtNodata = view_nodata.findViewById(R.id.txtNodata);
        view_nointernet = view.findViewById(R.id.layout_nointernet);

        linearProgress = view.findViewById(R.id.linearProgress);
        layoutMain = view.findViewById(R.id.layoutMain);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rvNotifications.setHasFixedSize(true);

        RecyclerView.LayoutManager rentalLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNotifications.setLayoutManager(rentalLayoutManager);

        // The no-data texts are set up front, but the panel is shown only when the server returns
        // an empty list.
        tvNodata.setText(getResources().getString(R.string.nonotifications));
        txtNodata.setText(getResources().getString(R.string.nonotifdesc));

        // Without a connection, no request is made and only the no-internet panel stays visible.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        } else {
            showProgressBar();
            getNotificationsTask();
        }
    }

    /**
     * Fetches the whole list for customerId and builds a new adapter each time, so a reload after
     * a read or delete rebuilds every row rather than updating one.
     */
    private void getNotificationsTask() {
        Call<MyNotifications_Model> call = api.getAllNotifications(customerId);
        call.enqueue(new Callback<MyNotifications_Model>() {
            @Override
            public void onResponse(@NonNull Call<MyNotifications_Model> call,
                                   @NonNull Response<MyNotifications_Model> response) {

                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Hidden before any branch, so the overlay clears on success and on HTTP errors
                // alike.
                hideProgressBar();

                if (response.isSuccessful() && response.body() != null) {

                    List<Notifications> notificationsList = response.body().getNotificationsList();

                    // A null list leaves the screen as it was, with the overlay already hidden; an
                    // empty list switches to the no-data panel.
                    if (notificationsList != null) {

                        if (notificationsList.size() != 0) {

                            layoutMain.setVisibility(View.VISIBLE);
                            MyNotifications.NotificationAdapter notificationAdapter = new MyNotifications.NotificationAdapter(notificationsList);
                            rvNotifications.setAdapter(notificationAdapter);

                            // Restores the scroll to the row last touched. For example, after
                            // deleting the row at position 5, the reloaded list scrolls to
                            // position 5, which now holds the following notification.
                            if (clickedPos != 0) {
                                System.out.println("clickedPos " + clickedPos);
                                rvNotifications.scrollToPosition(clickedPos);
                            }

                        } else {
                            layoutMain.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyNotifications_Model> call, @NonNull Throwable t) {
                hideProgressBar();
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    /**
     * Binds notifications to rows and is the single click listener for every row and delete icon.
     * It tells them apart by view id and by the position stored in each view's tag.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<MyNotifications.NotificationAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Id of the row last acted on, overwritten on every click before it is passed to a
         * request.
         */
        private Long notificationId = 0L;
        private List<Notifications> notificationsList;

        NotificationAdapter(List<Notifications> notificationsList) {
            this.notificationsList = notificationsList;
        }

        @Override
        public MyNotifications.NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notifications, parent, false);
            return new MyNotifications.NotificationAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyNotifications.NotificationAdapter.ViewHolder holder, int position) {

            holder.tvSubject.setText(notificationsList.get(position).getSubject());
            holder.tvTime.setText(notificationsList.get(position).getNotificationDate());

            // The position goes into the tag so that onClick, shared by all rows, can look up
            // which notification was touched.
            holder.relativeNotification.setTag(holder.getAdapterPosition());
            holder.relativeNotification.setOnClickListener(this);
            holder.ivDelete.setTag(holder.getAdapterPosition());
            holder.ivDelete.setOnClickListener(this);

            // An isRead value of "0" gets the ic_unread icon and darker text, and any other value
            // gets the read styling. isRead must be non-null or this call throws.
            if (notificationsList.get(position).getIsRead().equalsIgnoreCase("0")) {
                holder.ivStatus.setImageResource(R.drawable.ic_unread);
                holder.tvSubject.setTextColor(getResources().getColor(R.color.colorLightBlack));
                holder.tvTime.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            } else {
                holder.ivStatus.setImageResource(R.drawable.ic_red);
                holder.tvSubject.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
                holder.tvTime.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            }

            holder.ivNotifications.setImageResource(R.drawable.ic_notifications_red);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return notificationsList.size();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivDelete:
                    // The tag holds the Integer stored during binding, and parsing its string form
                    // recovers the position.
                    clickedPos = Integer.parseInt(view.getTag().toString());
                    notificationId = notificationsList.get(clickedPos).notificationId;

                    // Views are disabled while the delete runs; both callbacks of
                    // deleteNotificationTask enable them again.
                    if (!common.isInternetAvailable(context)) {
                        commonToast.showNoInternetToast();
                    } else {
                        showProgressBar();
                        common.disableAllViews(getActivity());
                        deleteNotificationTask(notificationId);
                    }
                    break;

                case R.id.relativeNotification:
                    // The tapped row is shown as read at once, before the server confirms.
                    ((ImageView) view.findViewById(R.id.ivStatus)).setImageResource(R.drawable.ic_red);
                    ((TextView) view.findViewById(R.id.tvSubject)).setTextColor(getResources().getColor(R.color.colorDarkGrey1));
                    ((TextView) view.findViewById(R.id.tvTime)).setTextColor(getResources().getColor(R.color.colorDarkGrey1));

                    clickedPos = Integer.parseInt(view.getTag().toString());
                    notificationId = notificationsList.get(clickedPos).getNotificationId();
                    String isRead = notificationsList.get(clickedPos).getIsRead();

                    // Only rows whose isRead differs from constants.read send the update, so
                    // tapping a row already marked read only restyles it.
                    if (!isRead.equalsIgnoreCase(constants.read)) {
                        updateNotificationTask(notificationId);
                    }

                    break;
            }
        }

        /**
         * Holds a row's views, each looked up once when the holder is created, so binding only
         * sets text, colours and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSubject, tvTime;
            ImageView ivNotifications, ivStatus, ivDelete;
            View view;
            private RelativeLayout relativeNotification;

            public ViewHolder(View itemView) {
                super(itemView);
                tvSubject = itemView.findViewById(R.id.tvSubject);
                tvTime = itemView.findViewById(R.id.tvTime);

                ivNotifications = itemView.findViewById(R.id.ivNotifications);
                ivStatus = itemView.findViewById(R.id.ivStatus);
                ivDelete = itemView.findViewById(R.id.ivDelete);

                view = itemView.findViewById(R.id.view);
                relativeNotification = itemView.findViewById(R.id.relativeNotification);
            }
        }
    }

    /**
     * Marks one notification read on the server. A status of "true" reloads the list and refreshes
     * the host's unread count; any other status or a null body changes nothing, and exceptions in
     * this path are only printed.
     */
    private void updateNotificationTask(Long notificationId) {
        Call<ResponsePOJO> call = api.updateNotification(notificationId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                try {
                    ResponsePOJO res = response.body();
                    if (res != null) {
                        String status = res.getStatus();
                        System.out.println("status " + status);
                        if (status.equalsIgnoreCase("true")) {
                            // Shown again because getNotificationsTask hides it in both of its
                            // callbacks.
                            showProgressBar();
                            getNotificationsTask();
                            callNotificationInterface();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                commonToast.showServerError();
            }
        });
    }

    /**
     * Requires the host activity to implement NotificationCountListener; otherwise the cast throws
     * ClassCastException.
     */
    private void callNotificationInterface() {
        NotificationCountListener unreadNotificationListener = (NotificationCountListener) context;
        unreadNotificationListener.onNotificationCountUpdate();
    }

    /**
     * Deletes one notification, reading success from the body's key field where the update reads
     * status. On "true" it shows a toast, reloads the list and refreshes the unread count.
     */
    private void deleteNotificationTask(Long notificationId) {

        Call<ResponsePOJO> call = api.deleteNotification(notificationId);

        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {

                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // Re-enables the views that onClick disabled before the request, whatever the
                // response.
                common.enableAllViews(getActivity());

                if (response.isSuccessful()) {

                    try {
                        ResponsePOJO res = response.body();

                        if (res != null) {
                            String status = res.getKey();
                            System.out.println("delete status " + status);

                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.success_delete_notification));
                                showProgressBar();
                                getNotificationsTask();
                                callNotificationInterface();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    /**
     * Both progress helpers assume onViewCreated has run, since linearProgress is null before
     * then.
     */
    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_notify:
                // Starts a new DashBoard instead of popping this fragment, which takes the user
                // back to the home screen.
                Intent intent = new Intent(activity, DashBoard.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu must already contain action_notify and action_add_prod, or findItem returns
        // null and setIcon throws. Here the notify item shows a home icon, matching its handler
        // above.
        menu.findItem(R.id.action_notify).setIcon(R.drawable.ic_home_white);
        menu.findItem(R.id.action_add_prod).setIcon(R.drawable.ic_add_product);
    }

}

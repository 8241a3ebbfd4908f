/*
 * Shows the signed-in customer's connected friends as a list, and opens a bottom sheet grid of
 * that friend's mutual connections when a row's mutual-connection text is tapped. Setup follows
 * the fragment lifecycle in order: onAttach sets the context, onCreate builds the helpers and
 * reads the customer id, onViewCreated looks up the views, and onActivityCreated sends the network
 * request. The Retrofit callback stores the reply in connectedFriendsListResponse. Both inner
 * adapters read that field by index instead of copying it, so the bottom sheet always reflects the
 * row at the tapped position. Profile images in both adapters share requestOptions as their
 * defaults.
 */
package com.garvolia.rentd.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.SimpleDividerItemDecoration;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.ConnectedFriends_Model;
import com.garvolia.rentd.pojo.ConnectedFriends_Pojo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectedFriends extends Fragment
{
    /**
     * Set from getActivity() in onAttach, so it is null before attachment; onCreate, the dialogs
     * and the Glide loads all depend on it.
     */
    private Context context;
    private Common common;
    private RetrofitAPI api;
    private Constants constants;
    private CommonToast commonToast;
    private TextView tvTitle, tvNodata, txtNodata;
    private LinearLayout layoutMain;
    private RecyclerView recyclerView;
    private View view_nodata, view_nointernet;
    /**
     * Last server reply. Both adapters index into this field directly, so replacing it changes
     * what any attached adapter shows.
     */
    private List<ConnectedFriends_Pojo> connectedFriendsListResponse;
    /**
     * Read in onCreate from the local database and sent as the only parameter of the friends
     * request.
     */
    private Long customerId = 0L;
    /**
     * Defaults for every profile image load (placeholder, error drawable and a size override);
     * each load layers a 35 by 35 circle crop on top.
     */
    private RequestOptions requestOptions = null;
    private LinearLayout linearProgress = null;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Uses the host activity as the context, so the dialogs and image loads built from it are
        // tied to that activity.
        this.context = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        // The Retrofit service must exist before onActivityCreated calls getConnectedFriends.
        api = common.initRetrofit();
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        customerId = Long.valueOf(databaseHelper.getUserId());

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_noprofile);
        requestOptions.error(R.drawable.ic_noprofile);
        // Both dimensions use constants.PROFILE, giving a square target size.
        requestOptions.override(constants.PROFILE, constants.PROFILE);

        // Sets the process-wide default handler, replacing any earlier one each time this fragment
        // is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Reuses the incoming-request layout, so onViewCreated depends on it containing every id
        // looked up there.
        return inflater.inflate(R.layout.fragment_incomingrequest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view_nodata = view.findViewById(R.id.layout_nodata);
        // The no-data labels are looked up inside the included no-data layout, not the root view.
        tvNodata = (TextView) view_nodata.findViewById(R.id.tvNodata);
        txtNodata = (TextView) view_nodata.findViewById(R.id.txtNodata);
        view_nointernet = view.findViewById(R.id.layout_nointernet);
        linearProgress = (LinearLayout) view.findViewById(R.id.linearProgress);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The shared layout's generic labels are retitled here for connections.
        tvTitle.setText(getResources().getString(R.string.connectedfriends));
        tvNodata.setText(getResources().getString(R.string.noconnection));
        txtNodata.setText(getResources().getString(R.string.noconnectiontext));

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // When offline, only the no-internet panel is left visible and no request is sent.
        if (!common.isInternetAvailable(context))
        {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        }
        else
        {
            if (!common.isInternetAvailable(context))
            {
                commonToast.showNoInternetToast();
            }
            else
            {
                // The spinner is shown before the asynchronous call and hidden again in both
                // callback paths.
                showProgressBar();
                getConnectedFriends();
            }
        }
    }

    private void getConnectedFriends()
    {
        // enqueue runs the request off the main thread; on Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so the callbacks can update views directly.
        Call<ConnectedFriends_Model> call = api.getConnectedFriends(customerId);
        call.enqueue(new Callback<ConnectedFriends_Model>()
        {
            @Override
            public void onResponse(@NonNull Call<ConnectedFriends_Model> call, @NonNull Response<ConnectedFriends_Model> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Hidden first so the spinner goes away whatever the outcome.
                hideProgressBar();
                // Non-success status codes and null bodies both lead to the server-error toast.
                if (response.isSuccessful() && response.body() != null)
                {
                    connectedFriendsListResponse = response.body().getConnectedFriendsPojo();
                    // If the list is null, the layout stays as it was and only the spinner is
                    // hidden.
                    if (connectedFriendsListResponse != null)
                    {
                        if (connectedFriendsListResponse.size() != 0)
                        {
                            layoutMain.setVisibility(View.VISIBLE);
                            // A new adapter is built for each reply; it reads the list field
                            // rather than taking a copy.
                            Adapter adapter = new Adapter();
                            recyclerView.setAdapter(adapter);
                        }
                        else
                        {
                            // For an empty list, the main layout is hidden and the no-data panel
                            // is shown instead.
                            layoutMain.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    if (commonToast != null)
                    {
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ConnectedFriends_Model> call, @NonNull Throwable t)
            {
                // Network and parsing failures show the same toast as a bad status.
                hideProgressBar();
                if (commonToast != null)
                {
                    commonToast.showServerError();
                }
            }
        });
    }

    private void showProgressBar()
    {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * Binds one row per connected friend. It is its own click listener, so every row shares one
     * listener instance that finds the tapped row from the view tag.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener
    {
        /**
         * Row index from the most recent tap; it is handed to MutualConnectionsAdapter.
         */
        private int clickedPos;

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView tvName, tvMutualConnections;
            ImageView ivCustomer;

            public ViewHolder(View itemView)
            {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvMutualConnections = (TextView) itemView.findViewById(R.id.tvMutualConnections);
                ivCustomer = (ImageView) itemView.findViewById(R.id.ivCustomer);
            }
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_connectedwithfriends, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final Adapter.ViewHolder holder, final int position)
        {
            holder.tvName.setText(connectedFriendsListResponse.get(position).getCustomerConnection().getUserName());

            // Chooses the wording by mutual count. For example, 3 friends gives the plural string
            // filled with "3" in link colour, 1 gives the singular string, and 0 gives the
            // no-mutual text in dark grey.
            if (connectedFriendsListResponse.get(position).getMyFriendsList().size() > 1)
            {
                holder.tvMutualConnections.setText(getResources().getString(R.string.mutual_connections_count, String.valueOf(connectedFriendsListResponse.get(position).getMyFriendsList().size())));
                holder.tvMutualConnections.setTextColor(getResources().getColor(R.color.colorLink));
            }
            else if (connectedFriendsListResponse.get(position).getMyFriendsList().size() > 0)
            {
                holder.tvMutualConnections.setText(getResources().getString(R.string.mutual_connection_count, String.valueOf(connectedFriendsListResponse.get(position).getMyFriendsList().size())));
                holder.tvMutualConnections.setTextColor(getResources().getColor(R.color.colorLink));
            }
            else if (connectedFriendsListResponse.get(position).getMyFriendsList().size() == 0)
            {
                holder.tvMutualConnections.setText(getResources().getString(R.string.nomutualconnection));
                holder.tvMutualConnections.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            }

            // The tag carries the row position so the shared onClick can tell which row was
            // tapped.
            holder.tvMutualConnections.setOnClickListener(this);
            holder.tvMutualConnections.setTag(holder.getAdapterPosition());

            // A null or empty path shows ic_emptyprofile. A path starting with https is loaded as
            // given; any other path is appended to the PROFILE_URL string resource.
            if ((connectedFriendsListResponse.get(position).getCustomerConnection().getUserprofileimagePath() != null) && (!connectedFriendsListResponse.get(position).getCustomerConnection().getUserprofileimagePath().isEmpty()))
            {
                if (connectedFriendsListResponse.get(position).getCustomerConnection().getUserprofileimagePath().startsWith("https"))
                {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(connectedFriendsListResponse.get(position).getCustomerConnection().getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35))
                            .into(holder.ivCustomer);
                }
                else
                {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(getResources().getString(R.string.PROFILE_URL) + connectedFriendsListResponse.get(position).getCustomerConnection().getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35))
                            .into(holder.ivCustomer);
                }
            }
            else
            {
                holder.ivCustomer.setImageResource(R.drawable.ic_emptyprofile);
            }
        }

        @Override
        public int getItemCount()
        {
            // The adapter is only set in onResponse after the list has been checked as non-null
            // and non-empty.
            return connectedFriendsListResponse.size();
        }

        // One view type per row, so holders are not shared between rows
        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tvMutualConnections:
                {
                    // The tag set in onBindViewHolder is an Integer; converting it with toString
                    // and then Integer.valueOf turns it back into the row index.
                    clickedPos = Integer.valueOf(v.getTag().toString());
                    // Taps on rows with no mutual connections do nothing.
                    if (connectedFriendsListResponse.get(clickedPos).getMyFriendsList().size() > 0)
                    {
                        // Built fresh on each tap, so every opening gets its own grid and adapter.
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                        bottomSheetDialog.setContentView(R.layout.fragment_mutualconnections);
                        RecyclerView rvMutualConnections = (RecyclerView) bottomSheetDialog.findViewById(R.id.rvMutualConnections);
                        if (rvMutualConnections != null)
                        {
                            rvMutualConnections.setHasFixedSize(true);
                            // Two columns, with dividers added in both directions to separate the
                            // cells.
                            RecyclerView.LayoutManager mutualconnectionLayoutManager = new GridLayoutManager(getActivity(), 2);
                            rvMutualConnections.setLayoutManager(mutualconnectionLayoutManager);
                            rvMutualConnections.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                            rvMutualConnections.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
                            MutualConnectionsAdapter mutualConnectionsAdapter = new MutualConnectionsAdapter(clickedPos);
                            rvMutualConnections.setAdapter(mutualConnectionsAdapter);
                        }
                        // The window is null-checked before the sheet is stretched to full width
                        // and pinned to the bottom.
                        if (bottomSheetDialog.getWindow() != null)
                        {
                            bottomSheetDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                            bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        }
                        bottomSheetDialog.show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Lists the mutual connections of a single connected friend: the entry at clickedPos in the
     * shared reply list.
     */
    public class MutualConnectionsAdapter extends RecyclerView.Adapter<MutualConnectionsAdapter.ViewHolder>
    {
        /**
         * Index into connectedFriendsListResponse; fixed for the life of the adapter.
         */
        int clickedPos = 0;

        MutualConnectionsAdapter(int clickedPos)
        {
            this.clickedPos = clickedPos;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView tvName, tvCity;
            ImageView ivProfile;

            public ViewHolder(View itemView)
            {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvCity = (TextView) itemView.findViewById(R.id.tvCity);
                ivProfile = (ImageView) itemView.findViewById(R.id.ivCustomer);
            }
        }

        @NonNull
        @Override
        public MutualConnectionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mutualconnections, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MutualConnectionsAdapter.ViewHolder holder, final int position)
        {
            holder.tvName.setText(connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserName());
            // City is optional; when it is absent, the city text is not set.
            if (connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getCity() != null)
            {
                holder.tvCity.setText(connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getCity().getCityName());
            }
            // Uses the same image rule as the main list: https paths load directly, other
            // non-empty paths get the PROFILE_URL prefix, and anything else shows the
            // empty-profile drawable.
            if ((connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserprofileimagePath() != null) && (!connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserprofileimagePath().isEmpty()))
            {
                if (connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserprofileimagePath().startsWith("https"))
                {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35))
                            .into(holder.ivProfile);
                }
                else
                {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(getResources().getString(R.string.PROFILE_URL) + connectedFriendsListResponse.get(clickedPos).getMyFriendsList().get(position).getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35))
                            .into(holder.ivProfile);
                }
            }
            else
            {
                holder.ivProfile.setImageResource(R.drawable.ic_emptyprofile);
            }
        }

        @Override
        public int getItemCount()
        {
            // Example: if the friend at clickedPos 2 has 5 mutual friends, the grid shows 5 cells
            // laid out in two columns across 3 rows.
            return connectedFriendsListResponse.get(clickedPos).getMyFriendsList().size();
        }
    }
}

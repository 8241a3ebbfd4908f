/*
 * Hosts a bottom bar with three tabs that swap connected friends, incoming requests and outgoing
 * requests into a single child container. Listeners are attached in onActivityCreated, after
 * onViewCreated has found the bar. Both callbacks create a new child fragment each time, so every
 * switch reloads that list from scratch. Selecting a different tab records the swap on the child
 * back stack; reselecting the current tab replaces its fragment without adding a back stack entry.
 */
package com.garvolia.rentd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvolia.rentd.R;
import com.garvolia.rentd.common.UnCaughtException;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

public class Connection extends Fragment implements OnTabSelectListener, OnTabReselectListener
{
    /**
     * Found in onViewCreated; it must be set before onActivityCreated registers this fragment as
     * its listener.
     */
    private BottomBar bottomBarConnections;
    /**
     * Holds only the most recent transaction; each case begins and commits its own.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught-exception handler with one built on the host
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_connections, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bottomBarConnections = (BottomBar) view.findViewById(R.id.bottomBarConnections);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bottomBarConnections.setOnTabSelectListener(this);
        bottomBarConnections.setOnTabReselectListener(this);
    }

    @Override
    public void onTabSelected(int tabId)
    {
        // The child fragment manager keeps these fragments scoped to this one; tab ids not matched
        // by a case do nothing.
        switch (tabId)
        {
            case R.id.tabConnections:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new ConnectedFriends());
                // Each selection adds an entry to the child back stack, so popping that stack
                // restores the fragment shown before.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            }

            case R.id.tabIncomingRequest:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new IncomingRequest());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            }

            case R.id.tabOutgoingRequest:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new OutgoingRequest());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTabReSelected(int tabId)
    {
        // Reselecting rebuilds the current tab's fragment without adding a back stack entry; for
        // example, reselecting the connections tab sends the friends request again.
        switch (tabId)
        {
            case R.id.tabConnections:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new ConnectedFriends());
                fragmentTransaction.commit();
                break;
            }

            case R.id.tabIncomingRequest:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new IncomingRequest());
                fragmentTransaction.commit();
                break;
            }

            case R.id.tabOutgoingRequest:
            {
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentConnections, new OutgoingRequest());
                fragmentTransaction.commit();
                break;
            }
            default:
                break;
        }
    }
}

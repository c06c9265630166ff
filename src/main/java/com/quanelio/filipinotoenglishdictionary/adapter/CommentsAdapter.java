/*
 * Binds comment models to list rows and sends the user's actions on them to a JSON backend through
 * one Volley queue. onBindViewHolder fills in the name, text, like count and formatted time, and
 * wires a like button that changes the model at once, notifies the adapter, and then sends a like
 * or unlike request. Only when the server answers with its success message does a second request
 * push the new like total, and a failed first request undoes the local change. A long press on a
 * comment whose author id matches the stored community user id opens a menu whose delete item
 * removes the comment on the server and then from the list.
 */
package com.quanelio.filipinotoenglishdictionary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.model.CommentsModel;
import com.quanelio.filipinotoenglishdictionary.preferences.CommunityPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    /**
     * Every request goes to this one address, which is read from the backend.url system property
     * with a built-in default; the action value in the JSON body tells the server what to do.
     */
    private static final String URL = System.getProperty("backend.url", "https://app-backend.example/");

    /**
     * The constructor replaces this with the caller's list, so removals and like changes made here
     * are seen by whoever holds that list.
     */
    private ArrayList<CommentsModel> commentsList = new ArrayList<>();
    private Context context;
    private CommunityPreference mCommunityPreference;
    /** One queue serves every request of this list. */
    private RequestQueue requestQueue;

    public CommentsAdapter(Context context, ArrayList<CommentsModel> commentsList) {
        this.context = context;
        this.commentsList = commentsList;
        // The preference supplies the current user's id for like requests and for the ownership
        // check on long press.
        mCommunityPreference = new CommunityPreference(context);
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each row is inflated from single_comment_item without attaching it to the parent, so
        // RecyclerView can add it itself.
        View resultView = LayoutInflater.from(context).inflate(R.layout.single_comment_item, viewGroup, false);
        return new MyViewHolder(resultView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Keeps the like count as it was at bind time; the click handler adds or subtracts one
        // from this value, not from the model.
        holder.likeCounter = commentsList.get(position).getCommentLikes();

        holder.userName.setText(commentsList.get(position).getCommentUser());
        holder.comment.setText(commentsList.get(position).getComment());

        // The count must be a decimal integer string, or parseInt throws; a count of exactly 1
        // reads "1 like", and any other count reads "N likes".
        if (Integer.parseInt(commentsList.get(position).getCommentLikes()) == 1) {
            holder.totalCommentLikes.setText(commentsList.get(position).getCommentLikes() + " like");
        } else {
            holder.totalCommentLikes.setText(commentsList.get(position).getCommentLikes() + " likes");
        }

        String dateTime = commentsList.get(position).getCommentTime();

        // Drop the "UTC" marker; any remaining letters are appended as an upper-case suffix
        String time = dateTime.replace("UTC", "");
        String regex = "[^A-Za-z]+";
        // Only letters survive the regex, so a time whose only letters are pm gets the suffix "
        // PM", and a time with no letters left gets a single space.
        String appendingTime = " " + time.replaceAll(regex, "");

        // convertDates receives the time with UTC removed, and the upper-cased letter suffix is
        // appended after its result.
        holder.commentTime.setText( GlobalApplication.getInstance().convertDates(context, time) + appendingTime.toUpperCase());

        // Status "1" means the current user already likes the comment; a status other than "1" or
        // "0" leaves the button text unchanged.
        if (commentsList.get(position).getLikeStatus().equals("1")) {
            holder.commentLikeButton.setText("UNLIKE");
        } else if (commentsList.get(position).getLikeStatus().equals("0")) {
            holder.commentLikeButton.setText("LIKE");
        }

        holder.commentLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast. Online, the button is disabled until the first
                // request answers or fails, so a second tap cannot start an overlapping request.
                if (isNetworkConnected()) {
                    holder.commentLikeButton.setEnabled(false);
                    if (commentsList.get(position).getLikeStatus().equals("0")) {
                        holder.commentLikeButton.setText("UNLIKE");

                        // The count and status change before the server is asked;
                        // notifyDataSetChanged rebinds every row, which sets the button text and
                        // likeCounter from the updated model.
                        commentsList.get(position).setCommentLikes(String.valueOf(Integer.parseInt(holder.likeCounter) + 1));
                        commentsList.get(position).setLikeStatus("1");

                        notifyDataSetChanged();

                        // First step: record that this user likes the comment, sent as a PUT with
                        // the comment id and the current user's id.
                        Map<String, String> params = new HashMap<>();

                        params.put("action", "addUserCommentLike");
                        params.put("comment_id", commentsList.get(position).getCommentId());
                        params.put("user_id", mCommunityPreference.getUserId());

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, URL, new JSONObject(params),
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        holder.commentLikeButton.setEnabled(true);
                                        if(response.has("Response")){
                                            try {
                                                // Only this exact message counts as success. Any
                                                // other message shows an error toast and keeps the
                                                // local like, and a body without Response is
                                                // ignored.
                                                if(response.getJSONObject("Response").getString("message").equals("User comment like information updated successfully.")){

                                                    // Second step: send the comment's new total as
                                                    // liked_count, keyed by the comment author's user id
                                                    // rather than the current user's.
                                                    Map<String, String> params = new HashMap<>();

                                                    params.put("action", "updateUserCommentLikesCount");
                                                    params.put("user_id", commentsList.get(position).getUserId());
                                                    params.put("comment_id", commentsList.get(position).getCommentId());
                                                    params.put("liked_count", commentsList.get(position).getCommentLikes());

                                                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(params), new Response.Listener<JSONObject>() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            if(response.has("Response")){
                                                                try {
                                                                    // Success here is a different exact message;
                                                                    // anything else only shows a toast, and the local
                                                                    // count is not reverted.
                                                                    if(!response.getJSONObject("Response").getString("message").equals("User comment found and updated successfully.")){
                                                                        Toast.makeText(context, "Something went wrong while processing your request", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // A failed count update only re-enables the button;
                                                            // the like stays in place locally.
                                                            holder.commentLikeButton.setEnabled(true);
                                                            error.printStackTrace();
                                                        }
                                                    });
                                                    // A 12500 ms timeout with no retries and no backoff,
                                                    // so a slow server produces one error callback
                                                    // instead of a repeated write.
                                                    objectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, 0f));
                                                    requestQueue.add(objectRequest);

                                                }else{
                                                    Toast.makeText(context, "Something went wrong while processing your request", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                // The like did not reach the server: undo it and allow another try
                                holder.commentLikeButton.setEnabled(true);
                                // Reverts by subtracting one from the model's current count, so 5
                                // after the optimistic step goes back to 4, and resets the status
                                // to "0".
                                commentsList.get(position).setCommentLikes(String.valueOf(Integer.parseInt(commentsList.get(position).getCommentLikes()) - 1));
                                commentsList.get(position).setLikeStatus("0");
                                notifyDataSetChanged();
                            }
                        });

                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, 0f));
                        requestQueue.add(jsonObjectRequest);

                    } else if (commentsList.get(position).getLikeStatus().equals("1")) {
                        // Unlike mirrors the like path: the count drops by one from likeCounter,
                        // the status becomes "0", and the first request is a POST of
                        // updateUserCommentLike with like_status "0".
                        holder.commentLikeButton.setText("LIKE");

                        commentsList.get(position).setCommentLikes(String.valueOf(Integer.parseInt(holder.likeCounter) - 1));
                        commentsList.get(position).setLikeStatus("0");

                        notifyDataSetChanged();

                        Map<String, String> params = new HashMap<>();

                        params.put("action", "updateUserCommentLike");
                        params.put("comment_id", commentsList.get(position).getCommentId());
                        params.put("user_id", mCommunityPreference.getUserId());
                        params.put("like_status", "0");

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(params),
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        holder.commentLikeButton.setEnabled(true);
                                        if(response.has("Response")){
                                            try {
                                                // The same success check and the same second request
                                                // as the like path, now carrying the lowered count.
                                                if(response.getJSONObject("Response").getString("message").equals("User comment like information updated successfully.")){

                                                    Map<String, String> params = new HashMap<>();

                                                    params.put("action", "updateUserCommentLikesCount");
                                                    params.put("user_id", commentsList.get(position).getUserId());
                                                    params.put("comment_id", commentsList.get(position).getCommentId());
                                                    params.put("liked_count", commentsList.get(position).getCommentLikes());

                                                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(params), new Response.Listener<JSONObject>() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            if(response.has("Response")){
                                                                try {
                                                                    if(!response.getJSONObject("Response").getString("message").equals("User comment found and updated successfully.")){
                                                                        Toast.makeText(context, "Something went wrong while processing your request", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // Unlike the like path, a failed count update here
                                                            // leaves the button as the first response already
                                                            // set it.
                                                            error.printStackTrace();
                                                        }
                                                    });
                                                    objectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, 0f));
                                                    requestQueue.add(objectRequest);

                                                }else{
                                                    Toast.makeText(context, "Something went wrong while processing your request", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                // The unlike did not reach the server: undo it and allow another try
                                holder.commentLikeButton.setEnabled(true);
                                // Undo adds the one back, so 3 returns to 4, and restores status
                                // "1".
                                commentsList.get(position).setCommentLikes(String.valueOf(Integer.parseInt(commentsList.get(position).getCommentLikes()) + 1));
                                commentsList.get(position).setLikeStatus("1");
                                notifyDataSetChanged();
                            }
                        });

                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, 0f));
                        requestQueue.add(jsonObjectRequest);
                    }

                } else {
                    // No request is sent and the model is untouched when there is no network.
                    Toast.makeText(context, "No internet connected", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // The menu opens only for comments whose author id equals the stored user id; returning
        // false leaves the long press unconsumed.
        holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCommunityPreference.getUserId().equals(commentsList.get(position).getUserId())) {
                    showPopUpMenu(holder.commentLayout, position);
                }
                return false;
            }
        });

    }

    /**
     * Inflates my_post_menu anchored to the pressed row; the listener keeps the row position from
     * the bind that set up the long press.
     */
    private void showPopUpMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);

        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.my_post_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new MyMenuClickListener(position));
        popupMenu.show();
    }

    /**
     * Handles the post menu for one row; only the delete item acts, and every item is reported as
     * handled.
     */
    private class MyMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        int position;

        private MyMenuClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();

            if (id == R.id.delete) {

                // The model is captured before the request and removed by object, not by index,
                // once the server confirms.
                final CommentsModel deleted = commentsList.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("action", "deleteUserComment");
                params.put("user_id", commentsList.get(position).getUserId());
                params.put("comment_id", commentsList.get(position).getCommentId());

                // Delete is sent as a PUT with the author id and comment id, and no retry policy
                // is set, so the queue's default applies. Only the exact deletion message removes
                // the row; other messages and network errors show a toast and leave the list as it
                // is.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, URL, new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("Response")) {
                            try {
                                if (response.getJSONObject("Response").getString("message").equals("User comment deleted successfully.")) {
                                    Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                                    commentsList.remove(deleted);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "There was an error while processing your request", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(context, "There was an error while processing your request", Toast.LENGTH_SHORT).show();
                    }
                });

                requestQueue.add(jsonObjectRequest);

            }
            return true;
        }
    }

    /**
     * The same check the activity uses: no active network, or one that is not both connected and
     * available, counts as offline.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected() && nInfo.isAvailable();
    }

    /**
     * Holds one row's views; likeCounter is the like count string copied on the last bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView comment;
        private TextView commentTime;
        private TextView totalCommentLikes;
        private TextView commentLikeButton;
        private LinearLayout commentLayout;
        private String likeCounter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            userName = itemView.findViewById(R.id.user_name);
            comment = itemView.findViewById(R.id.comment_text);
            commentTime = itemView.findViewById(R.id.comment_time);
            totalCommentLikes = itemView.findViewById(R.id.comment_likes);
            commentLikeButton = itemView.findViewById(R.id.comment_like_button);
            commentLayout = itemView.findViewById(R.id.comment_layout);

        }
    }
}

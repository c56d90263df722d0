/*
 * Binds a list of ResourceItem cards to rows that show a thumbnail, a name, a status label and an
 * action label, and turns a tap on the action label into either using an installed item or opening
 * KDownLoadSrcPage to download it. What a tap does depends on which of three activities the
 * adapter's Context is: AShopPage, PosterListActivity or StickerListActivity; with any other
 * Context the tap does nothing. On Android M and later, using an installed item first needs
 * read-storage permission, and some downloads need write-storage permission. When the permission
 * is missing, it is requested from the activity and the tap ends there, so the user has to tap
 * again after granting it.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.funny.art.R;
import com.syneno.funny.art.activitysandfragments.AShopPage;
import com.syneno.funny.art.activitysandfragments.KDownLoadSrcPage;
import com.syneno.funny.art.model.ResourceItem;
import com.syneno.funny.art.util.PermissionUtil;
import com.syneno.funny.art.shop.PosterListActivity;
import com.syneno.funny.art.shop.StickerListActivity;
import com.syneno.funny.art.sticker.ImageEditMenu;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    /**
     * Single-permission arrays used both for the hasPermissions check and for requestPermissions;
     * read access guards using an installed item, write access guards the download paths that
     * check it.
     */
    private static final String[] READ_PERMISSIONS = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] WRITE_PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Held by reference and not copied, so changes the caller makes to this list are seen on the
     * next getCount or getView.
     */
    private List<ResourceItem> items;
    /**
     * Used for inflation, image loading and starting activities, and type-checked on every tap to
     * choose the click behaviour, so taps only work when this is one of the three hosting
     * activities.
     */
    private Context context;

    public CardListAdapter(List<ResourceItem> items, Context context) {

        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ResourceItem item = items.get(i);
        CardViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // the view's tag avoids repeating the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_card, null);
            holder = new CardViewHolder();
            holder.cardImage = view.findViewById(R.id.card_img);
            holder.sourceName = view.findViewById(R.id.src_name);
            holder.sourceStatus = view.findViewById(R.id.src_statue);
            holder.usingLabel = view.findViewById(R.id.using);
            view.setTag(holder);
        } else {
            holder = (CardViewHolder) view.getTag();
        }
        // Placeholder and error use the same shop thumbnail, so a slow load and a failed load look
        // alike.
        Picasso.with(context).load(item.getImage()).placeholder(R.drawable.poster_thum_shop)
                .error(R.drawable.poster_thum_shop).into(holder.cardImage);
        holder.sourceName.setText(item.getName());
        //判断是否下载
        if (item.isInstalled()) {
            holder.sourceStatus.setText(R.string.str_down_success);
            holder.usingLabel.setText(R.string.str_apply);
        } else {
            holder.sourceStatus.setText(R.string.str_free);
            holder.usingLabel.setText(R.string.str_down);
        }


        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // currently shows, captured here as the final item.
        holder.usingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On AShopPage both kinds are handled: type 2 maps to "bizhi" and any other type
                // to "frame", for using an item and for downloading it alike.
                if (context instanceof AShopPage) {
                    //本地可以选择的
                    if (item.isInstalled()) {
                        // Runtime permissions exist only from Android M; below it the same steps
                        // run with no check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.hasPermissions(READ_PERMISSIONS, (AShopPage) context)) {
                                Log.v("goactivity", "已经下载了aaaaaaaaaaa");
                                // The type and index are set on the activity before selectPhoto is
                                // called, so the activity already holds the chosen item's kind and
                                // id when selectPhoto runs.
                                if (item.getType() == 2)
                                    ((AShopPage) context).setType("bizhi");
                                else
                                    ((AShopPage) context).setType("frame");

                                ((AShopPage) context).setIndex(item.getId());
                                ImageEditMenu.getInstance().selectPhoto(0, (AShopPage) context);
                            } else {
                                ((AShopPage) context).requestPermissions(READ_PERMISSIONS, 291);
                            }
                        } else {

                            if (item.getType() == 2)
                                ((AShopPage) context).setType("bizhi");
                            else
                                ((AShopPage) context).setType("frame");

                            ((AShopPage) context).setIndex(item.getId());
                            ImageEditMenu.getInstance().selectPhoto(0, (AShopPage) context);

                        }
                    }
                    //跳转到下载页面去
                    else {

                        // Type 2 items open the download page with no write-permission check,
                        // while other types need write permission on Android M and later. For
                        // example, a type 2 item starts KDownLoadSrcPage with type "bizhi", while
                        // a type 1 item on Android M without write permission only triggers a
                        // request with code 292.
                        if (item.getType() == 2) {
                            Log.v("goactivity", "贴纸下载中");
                            // The six extra keys are the same on every download path, and only the
                            // "type" value differs; "down" carries the item's use-image URL and
                            // "use_thum" its small thumbnail URL.
                            Intent intent = new Intent(context, KDownLoadSrcPage.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", "bizhi");
                            intent.putExtra("img", item.getImage());
                            intent.putExtra("down", item.getUseImageUrl());
                            intent.putExtra("use_thum", item.getSmallThumbUrl());
                            context.startActivity(intent);
                        } else {
                            Log.v("goactivity", "海报去下载");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtil.hasPermissions(WRITE_PERMISSIONS, (AShopPage) context)) {
                                    Intent intent = new Intent(context, KDownLoadSrcPage.class);
                                    intent.putExtra("name", item.getName());
                                    intent.putExtra("id", item.getId());
                                    intent.putExtra("type", "frame");
                                    intent.putExtra("img", item.getImage());
                                    intent.putExtra("down", item.getUseImageUrl());
                                    intent.putExtra("use_thum", item.getSmallThumbUrl());
                                    context.startActivity(intent);
                                } else {
                                    ((AShopPage) context).requestPermissions(WRITE_PERMISSIONS, 292);
                                }
                            } else {
                                Log.v("goactivity", "海报下载中");
                                Intent intent = new Intent(context, KDownLoadSrcPage.class);
                                intent.putExtra("name", item.getName());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", "frame");
                                intent.putExtra("img", item.getImage());
                                intent.putExtra("down", item.getUseImageUrl());
                                intent.putExtra("use_thum", item.getSmallThumbUrl());
                                context.startActivity(intent);
                            }

                        }

                    }
                } else if (context instanceof PosterListActivity) {
                    //本地可以选择的
                    if (item.isInstalled()) {
                        // PosterListActivity only gets setIndex before selectPhoto and no type is
                        // set; its downloads below always pass "frame", whatever the item's type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.hasPermissions(READ_PERMISSIONS, (PosterListActivity) context)) {
                                ((PosterListActivity) context).setIndex(item.getId());
                                ImageEditMenu.getInstance().selectPhoto(0, (PosterListActivity) context);
                            } else {
                                ((PosterListActivity) context).requestPermissions(READ_PERMISSIONS, 291);
                            }
                        } else {
                            ((PosterListActivity) context).setIndex(item.getId());
                            ImageEditMenu.getInstance().selectPhoto(0, (PosterListActivity) context);
                        }
                    }
                    //跳转到下载页面去
                    else {
                        // Every download started from this activity needs write permission on
                        // Android M and later, requested with code 292 when it is missing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.hasPermissions(WRITE_PERMISSIONS, (PosterListActivity) context)) {
                                Intent intent = new Intent(context, KDownLoadSrcPage.class);
                                intent.putExtra("name", item.getName());
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", "frame");
                                intent.putExtra("img", item.getImage());
                                intent.putExtra("down", item.getUseImageUrl());
                                intent.putExtra("use_thum", item.getSmallThumbUrl());
                                context.startActivity(intent);
                            } else {
                                ((PosterListActivity) context).requestPermissions(WRITE_PERMISSIONS, 292);
                            }
                        } else {
                            Log.v("goactivity", "海报下载中");
                            Intent intent = new Intent(context, KDownLoadSrcPage.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", "frame");
                            intent.putExtra("img", item.getImage());
                            intent.putExtra("down", item.getUseImageUrl());
                            intent.putExtra("use_thum", item.getSmallThumbUrl());
                            context.startActivity(intent);
                        }

                    }
                } else if (context instanceof StickerListActivity) {
                    //本地可以选择的
                    if (item.isInstalled()) {
                        // Installed stickers go through the same read-permission gate and request
                        // code 291 as the other two activities.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.hasPermissions(READ_PERMISSIONS, (StickerListActivity) context)) {
                                ((StickerListActivity) context).setIndex(item.getId());
                                ImageEditMenu.getInstance().selectPhoto(0, (StickerListActivity) context);
                            } else {
                                ((StickerListActivity) context).requestPermissions(READ_PERMISSIONS, 291);
                            }
                        } else {
                            ((StickerListActivity) context).setIndex(item.getId());
                            ImageEditMenu.getInstance().selectPhoto(0, (StickerListActivity) context);
                        }
                    }
                    //跳转到下载页面去
                    else {

                        // Sticker downloads always pass type "bizhi" and skip the write-permission
                        // check on every Android version.
                        Log.v("goactivity", "贴纸下载中");
                        Intent intent = new Intent(context, KDownLoadSrcPage.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", "bizhi");
                        intent.putExtra("img", item.getImage());
                        intent.putExtra("down", item.getUseImageUrl());
                        intent.putExtra("use_thum", item.getSmallThumbUrl());
                        context.startActivity(intent);

                    }
                }
            }
        });
        return view;
    }


    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class CardViewHolder {
        ImageView cardImage;
        TextView sourceName;
        TextView sourceStatus;
        TextView usingLabel;
    }


}

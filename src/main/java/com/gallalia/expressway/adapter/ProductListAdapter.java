/*
 * Shows products as rows whose width is half the screen after a margin, each with an image as tall
 * as that width, a name, a description and a price. The constructor measures the width once;
 * createProductHolder applies it to every row, and bindProduct gives the image the same value as
 * its height before loading it with Glide. setProducts swaps the whole list and redraws. Tapping a
 * row opens the product's link in the shopping-mall web activity.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ProductItem;
import com.gallalia.expressway.shopping_mall.YouZanWebActivity;
import com.gallalia.expressway.utils.DisplayUtils;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter {

    class ProductViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_product_img)
        ImageView mIv_img;

        @Bind(R.id.tv_product_name)
        TextView mTv_name;

        @Bind(R.id.tv_product_des)
        TextView mTv_des;

        @Bind(R.id.tv_product_price)
        TextView mTv_price;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    ArrayList<ProductItem> products = new ArrayList<>();

    private Context context;

    private int itemWidth = 0;

    private int screenWidth = 0;

    public ProductListAdapter(Context context) {
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        // Half of the screen width left after 28 dp; for example, a 1080 px screen where 28 dp is
        // 84 px gives (1080 - 84) / 2 = 498 px, with integer division dropping any half pixel.
        itemWidth = (screenWidth - DisplayUtils.dipToPx(context, 28.0F)) / 2;
    }

    public void setProducts(ArrayList<ProductItem> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder ProductViewHolder = (ProductViewHolder) holder;
        bindProduct(ProductViewHolder, position);
    }

    public ProductViewHolder createProductHolder(ViewGroup parent, int messageType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent,
                false);
        // Inflating with the parent but without attaching gives the row layout params from that
        // parent, so getLayoutParams is not null here.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        itemView.setLayoutParams(layoutParams);
        return new ProductViewHolder(itemView);
    }

    public void bindProduct(ProductViewHolder holder, int position) {
        if (products.size() > position) {
            final ProductItem item = products.get(position);

            // Sized on every bind so the image height always equals itemWidth (498 px in the
            // example above) while its width fills the row.
            setImageLayoutSize(holder.mIv_img);

            com.bumptech.glide.Glide.with(context).load(item.imageUrl).placeholder(R.drawable.blank)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(holder.mIv_img);
            holder.mTv_name.setText(item.productName);
            holder.mTv_des.setText(item.productName);
            holder.mTv_price.setText("￥" + item.productPrice);
            // The listener is replaced on each bind and captures this position's final item, so a
            // recycled row opens the link of the product it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YouZanWebActivity.start(context, item.linkUrl, "");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    protected void setImageLayoutSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = itemWidth;
        view.setLayoutParams(layoutParams);
    }
}

/*
 * Collects a view and a set of int settings through a chained builder, then wraps the view in a
 * holder. Each setter stores its argument and returns the same builder, so calls can be chained
 * before build(). build() passes the builder to the holder's constructor, which reads every
 * setting through the static getters but keeps only the view. The id setters write into the same
 * fields as the margin and size setters, so the two families share storage.
 */
package app.ad.video;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewHolder {

    /**
     * Taken from the builder at construction; it is public, so callers may replace it after
     * build().
     */
    public View view;

    /**
     * Reads each builder setting in turn through the static getters, but only the view result is
     * assigned, so the holder carries no margin, size, visibility or gravity value of its own.
     */
    public AdViewHolder(@NonNull AdViewHolder.Builder builder){
        Builder.getVisibility(builder);
        Builder.getMarginLeft(builder);
        Builder.getHeight(builder);
        Builder.getWidth(builder);
        Builder.getMarginBottom(builder);
        Builder.getMarginRight(builder);
        Builder.getMarginTop(builder);
        Builder.getGravity(builder);
        this.view = Builder.getView(builder);
    }

    public View getView(){
        return view;
    }

    public static final class Builder{

        /**
         * Final and set to 0 in the constructor, so every builder reports 0 from getVisibility.
         */
        public final int visibility;
        public int marginLeft;
        public int height;
        public int width;
        public int marginBottom;
        public int marginRight;
        public int marginTop;
        /**
         * No setter assigns this field, so unless code writes the public field directly,
         * getGravity returns the int default 0.
         */
        public int gravity;
        public View view;



        /**
         * The view is stored as given, null included, and is passed on unchanged to each holder
         * built.
         */
        public Builder(View view){
            Collections.emptyMap();
            visibility = 0;
            this.view = view;
        }

        @NonNull
        public final Builder setMarginLeft(int val){
            marginLeft = val;
            return this;
        }

        @NonNull
        public final Builder setMarginTop(int val){
            marginTop = val;
            return this;
        }

        @NonNull
        public final Builder setHeight(int val){
            height = val;
            return this;
        }

        @NonNull
        public final Builder setWidth(int val){
            width = val;
            return this;
        }

        @NonNull
        public final Builder setMarginBottom(int val){
            marginBottom = val;
            return this;
        }

        @NonNull
        public final Builder setMarginRight(int val){
            marginRight = val;
            return this;
        }


        /** The ids of the title, media, logo and bottom bar views, kept in the builder's int settings. */
        @NonNull
        public final Builder setTitleId(int val){
            // Shares marginLeft with setMarginLeft: setTitleId(5) followed by setMarginLeft(8)
            // leaves getMarginLeft at 8, so whichever call comes last wins.
            return setMarginLeft(val);
        }

        @NonNull
        public final Builder setMediaId(int val){
            // Writes marginTop, the same field setMarginTop uses.
            return setMarginTop(val);
        }

        @NonNull
        public final Builder setLogoId(int val){
            // Writes height, the same field setHeight uses.
            return setHeight(val);
        }

        @NonNull
        public final Builder setDescId(int val){
            // Writes marginBottom, the same field setMarginBottom uses.
            return setMarginBottom(val);
        }

        @NonNull
        public final Builder setIconId(int val){
            // Writes marginRight, the same field setMarginRight uses.
            return setMarginRight(val);
        }

        @NonNull
        public final Builder setBottomBarId(int val){
            // Writes width, the same field setWidth uses.
            return setWidth(val);
        }

        @NonNull
        public AdViewHolder build(){
            // Each call creates a new holder from the builder's current view, so one builder can
            // produce several holders that share that view.
            return new AdViewHolder(this);
        }

        public static int getVisibility(Builder builder) {
            return builder.visibility;
        }

        public static int getMarginLeft(Builder builder) {
            return builder.marginLeft;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getMarginBottom(Builder builder) {
            return builder.marginBottom;
        }

        public static int getMarginRight(Builder builder) {
            return builder.marginRight;
        }

        public static int getMarginTop(Builder builder) {
            return builder.marginTop;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }
    }
}

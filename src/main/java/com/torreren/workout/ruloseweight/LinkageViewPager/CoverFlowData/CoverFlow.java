/*
 * Sets a LinkagePager's page margin and installs a page transformer that scales and shifts each
 * page by its distance from the centre. Builder collects the pager, margin, scale and spaceSize,
 * and build() applies them in the private constructor. A pager must be set before build(), because
 * the constructor calls into it at once.
 */
package com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;

/**
 * Turns a pager into a cover flow: side pages shrink by `scale` per page away from the centre and
 * move `spaceSize` pixels towards it.
 */
public class CoverFlow {

    private CoverFlow(final Builder builder) {
        builder.pager.setPageMargin((int) builder.pagerMargin);
        builder.pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and ±1 one page away. Clamping it to 1 keeps
                // farther pages at the one-page size: with scale 0.2, pages at position 1 and at
                // position 2 are both drawn at 0.8.
                float offset = Math.min(1f, Math.abs(position));
                float scale = 1 - builder.scale * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Pages on the left (negative position) shift right and pages on the right shift
                // left, so both move towards the centre by up to spaceSize pixels.
                page.setTranslationX(-Math.signum(position) * builder.spaceSize * offset);
            }
        });
    }

    public static class Builder {
        LinkagePager pager;
        float pagerMargin, scale, spaceSize;

        public Builder withLinkage(LinkagePager pager) {
            this.pager = pager;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}

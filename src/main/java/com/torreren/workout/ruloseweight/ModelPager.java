/*
 * Plain holder that pairs a Fragment with a name string.
 */
package com.torreren.workout.ruloseweight;

import androidx.fragment.app.Fragment;

public class ModelPager {
    public Fragment fragment;
    public String fragmentName;
}

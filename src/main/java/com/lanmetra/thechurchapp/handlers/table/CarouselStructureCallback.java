/*
 * Receives the result of a structure load for one carousel row and its container. A success hands
 * the returned string to the adapter's loadImage, and a failure is printed and logged.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.util.Log;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.api.StructureCallback;

class CarouselStructureCallback implements StructureCallback {
    final CarouselPagerAdapter owner;
    final CarouselPagerAdapter adapter;
    final TableRow row;
    final ViewGroup group;

    CarouselStructureCallback(CarouselPagerAdapter owner, CarouselPagerAdapter adapter, TableRow row, ViewGroup group) {
        this.owner = owner;
        this.adapter = adapter;
        this.row = row;
        this.group = group;
    }

    @Override // com.lanmetra.thechurchapp.api.StructureCallback
    public void onSuccess(String str) {
        // The row and group captured at construction go along, so the image load targets this
        // row's view.
        this.adapter.loadImage(this.row, this.group, str);
    }

    @Override // com.lanmetra.thechurchapp.api.StructureCallback
    public void onFailure(Exception exc) {
        exc.printStackTrace();
        Log.e("CarouselTableAdapter", "Structure Load Error: " + exc.toString());
    }
}

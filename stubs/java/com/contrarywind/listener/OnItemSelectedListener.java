// Stand-in for com.contrarywind.listener.OnItemSelectedListener (Android-PickerView wheelview), a
// library that is not served on Maven Central.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

// A small working replacement of the pickerview library's WheelTime for this project: the format of the picked time.
package com.bigkoo.pickerview.lib;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}

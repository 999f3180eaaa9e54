/*
 * Builds the fixed list of four car types offered for selection, each with a display name, a
 * selected and an unselected drawable, and a type code string. A new list is built on every call,
 * so a caller can change its copy without affecting others.
 */
package com.pelveria.config;

import com.pelveria.R;
import com.pelveria.entity.CarTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class CarTypeConfig {

    public static List<CarTypeEntity> carTypeList(){
        final List<CarTypeEntity> carResourceList = new ArrayList<>();
        CarTypeEntity pcarCarResource = new CarTypeEntity();
        pcarCarResource.setCarName("经济型");
        pcarCarResource.setImgRes(R.drawable.jingjiche_n);
        pcarCarResource.setUnSelImgRes(R.drawable.jingjixing_s);
        // The codes are not in list order: the list runs 1, 2, 5, 3. Index 2 is therefore the
        // seven-seat business type with code 5, so anything mapping server data to entries must
        // match on the code, not on the position.
        pcarCarResource.setCarType("1");
        carResourceList.add(pcarCarResource);

        CarTypeEntity pcarCarResource1 = new CarTypeEntity();
        pcarCarResource1.setCarName("舒适型");
        pcarCarResource1.setImgRes(R.drawable.shushiche_n);
        pcarCarResource1.setUnSelImgRes(R.drawable.shushixing_s);
        pcarCarResource1.setCarType("2");
        carResourceList.add(pcarCarResource1);

        CarTypeEntity pcarCarResource2 = new CarTypeEntity();
        pcarCarResource2.setCarName("商务七座");
        pcarCarResource2.setImgRes(R.drawable.shangwuche_n);
        pcarCarResource2.setUnSelImgRes(R.drawable.shangwuxing_s);
        pcarCarResource2.setCarType("5");
        carResourceList.add(pcarCarResource2);

        CarTypeEntity pcarCarResource3 = new CarTypeEntity();
        pcarCarResource3.setCarName("豪华型");
        pcarCarResource3.setImgRes(R.drawable.haohuache_n);
        pcarCarResource3.setUnSelImgRes(R.drawable.haohuaxing_s);
        pcarCarResource3.setCarType("3");
        carResourceList.add(pcarCarResource3);

        return carResourceList;
    }
}

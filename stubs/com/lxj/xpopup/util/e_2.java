// Stand-in for XPopup's SmartGlideImageLoader (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here) under the obfuscated name some of the project's code uses.
package com.lxj.xpopup.util;

public class e_2 extends SmartGlideImageLoader {

    public e_2(boolean bigImage, int errImgRes) {
        super(bigImage, errImgRes);
    }
}

/*
 * Holds one promoted app from the ad config: its package name, icon URL, how many refresh turns it
 * stays on screen, and an installed flag. A null name or icon leaves the empty-string default in
 * place.
 */
package zi.colorbynumber.naruto.util.HouseAds;

public class HouseAdsApps {
    String package_name="";
    String icon_url="";
    int times=1;
    boolean isInstalled=false;

    public HouseAdsApps(String name,String icon,int times){
        if (name!=null)package_name=name;
        if (icon!=null)icon_url=icon;
        this.times=times;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getTimes() {
        return times;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public void printf(){
        System.out.println("hourseAds____"+"package:"+package_name);
    }
}

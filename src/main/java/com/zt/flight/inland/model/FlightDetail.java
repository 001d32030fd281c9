/*
 * Holds one flight's detail for the inland flight screens: its segments, the cabin products on
 * sale, and optional tips, price-change, bargain-share and coupon data. The derived queries read
 * products to find the lowest price or the lowest-priced cabin and to test for grab cabins, and
 * they read segments to tell a round trip or a transfer. Every public method first asks
 * PatchDispatcher for a patch under its own index and, when one is installed, returns what that
 * patch's dispatch gives and skips the body below. The fields are public, so callers can bypass
 * the accessors and their patch checks.
 */
package com.zt.flight.inland.model;

import com.zt.base.model.flight.FlightAcquireCoupon;
import com.zt.base.model.flight.FlightPriceChangeInfo;
import com.zt.base.utils.PubFun;

import support.hotfix.patch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

/**
 * 航班详情
 */

public class FlightDetail implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * isRoundTrip counts these entries, and isTransfer looks only at the first entry's flights.
     */
    public List<Segment> segments;//航班信息即行程
    /**
     * The price and grab queries scan this list; when it is null or empty they return 0 or false,
     * except getLowestPriceCabin, which iterates without that check.
     */
    public List<FlightSimpleCabin> products;//舱位列表

    public Tips tips;
    public FlightPriceChangeInfo priceChange;
    public BargainShare bargainShare;

    public FlightAcquireCoupon acquireCoupon;

    public double getLowestPrice() {
        // Hands the call to an installed hotfix patch, if there is one.
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Double) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
        // 0 means no price has been found yet, so the first cabin with a non-zero apr sets the
        // price and later cabins can only lower it; a cabin whose apr is 0 is never the result.
        // Example: aprs 0, 500, 300 give 300, and no products or all-zero aprs give 0.
        double price = 0;
        if (!PubFun.isEmpty(products)) {
            for (FlightSimpleCabin product : products) {
                if (price == 0) {
                    price = product.getApr();
                } else {
                    if (product.getApr() < price) {
                        price = product.getApr();
                    }
                }
            }
        }
        return price;
    }

    public boolean isHasCtripGrabCabin() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
        }
        // Returns true at the first cabin with grab code 1 or 2.
        if (!PubFun.isEmpty(products)) {
            for (FlightSimpleCabin product : products) {
                if (product.getGrab() == 1 || product.getGrab() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasTimeLimitGrabCabin() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        // Same scan as isHasCtripGrabCabin, but it matches only grab code 3.
        if (!PubFun.isEmpty(products)) {
            for (FlightSimpleCabin product : products) {
                if (product.getGrab() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRoundTrip() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this);
        }
        // More than one segment counts as a round trip, and one segment or none gives false.
        return !PubFun.isEmpty(segments)
                && segments.size() > 1;
    }

    public boolean isTransfer(){
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        }
        // Only the first segment is checked: it is a transfer when that segment holds more than
        // one flight, so its flights list must not be null.
        return !PubFun.isEmpty(segments)
                && segments.get(0).flights.size() > 1;
    }

    public FlightSimpleCabin getLowestPriceCabin() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return (FlightSimpleCabin) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
        }
        // This new empty cabin is returned unchanged when no cabin has grab code 0, and products
        // must not be null because the loop has no empty check.
        FlightSimpleCabin cabin = new FlightSimpleCabin();
        for (FlightSimpleCabin product : products) {
            // Cabins with any non-zero grab code are skipped, so grab cabins never count as the
            // lowest price.
            if(product.getGrab() != 0){
                continue;
            }
            // While the held cabin's apr reads 0, the current cabin is taken outright; after that
            // only a strictly lower apr replaces it, so on a tie the earlier cabin stays. Example:
            // grab-0 aprs 800, 600, 600 pick the first 600 cabin.
            if(cabin.getApr() == 0){
                cabin = product;
            }
            if (product.getApr() < cabin.getApr()) {
                cabin = product;
            }
        }
        return cabin;
    }

    /**
     * One leg of the trip, with its flights, transfer text and notes; this class never reads
     * segNo, dtls, nfyc, nfyt or stop.
     */
    public static class Segment implements Serializable {

        public static final long serialVersionUID = 1L;

        public int segNo;
        public List<String> dtls;
        public List<FlightOverview> flights;
        public String ct;//转机信息
        public List<DetailNote> notes;

        public String nfyc;
        public String nfyt;
        public boolean stop;

    }

    public static class DetailNote implements Serializable {
        public static final long serialVersionUID = 1L;

        public String noteContent;
    }

    /**
     * FlightBargainShareView.bindShare shows this data, putting bannerText in the text view and
     * loading iconUrl into the image.
     */
    public static class BargainShare implements Serializable{
        public static final long serialVersionUID = 1L;

        public String iconUrl;
        public String bannerText;
    }

    public static class Tips implements Serializable {
        public static final long serialVersionUID = 1L;

        public String text;
    }

    /**
     * The accessors below share one shape: with a patch installed, a getter returns the patch
     * result, and a setter hands its argument to the patch and returns without writing the field.
     */
    public FlightPriceChangeInfo getPriceChange() {
        if (PatchDispatcher.getPatch("", 9) != null) {
            return (FlightPriceChangeInfo) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
        }
        return priceChange;
    }

    public BargainShare getBargainShare() {
        if (PatchDispatcher.getPatch("", 15) != null) {
            return (BargainShare) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);
        }
        return bargainShare;
    }

    public void setBargainShare(BargainShare bargainShare) {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{bargainShare}, this);
            return;
        }
        this.bargainShare = bargainShare;
    }

    public void setPriceChange(FlightPriceChangeInfo priceChange) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{priceChange}, this);
            return;
        }
        this.priceChange = priceChange;
    }

    public Tips getTips() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (Tips) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
        }
        return tips;
    }

    public void setTips(Tips tips) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{tips}, this);
            return;
        }
        this.tips = tips;
    }

    public List<Segment> getSegments() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (List) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
        }
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{segments}, this);
            return;
        }
        this.segments = segments;
    }

    public List<FlightSimpleCabin> getProducts() {
        if (PatchDispatcher.getPatch("", 13) != null) {
            return (List) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
        }
        return products;
    }

    public void setProducts(List<FlightSimpleCabin> products) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{products}, this);
            return;
        }
        this.products = products;
    }

    public FlightAcquireCoupon getAcquireCoupon() {
        if (PatchDispatcher.getPatch("", 17) != null) {
            return (FlightAcquireCoupon) PatchDispatcher.getPatch("", 17).dispatch(17, new Object[0], this);
        }
        return acquireCoupon;
    }

    public void setAcquireCoupon(FlightAcquireCoupon acquireCoupon) {
        if (PatchDispatcher.getPatch("", 18) != null) {
            PatchDispatcher.getPatch("", 18).dispatch(18, new Object[]{acquireCoupon}, this);
            return;
        }
        this.acquireCoupon = acquireCoupon;
    }
}

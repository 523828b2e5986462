package tz.co.vodacom.myvodacomappandroid.spoc;

/**
 * Additional numbers for a v-account: the new-number activation form under the name the other
 * services list opens it by, with the "additional-msisdns" item it is given.
 */
public class SpocAdditionalMsisdns extends SpocNumberActivation {
}

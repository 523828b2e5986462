package app.model3;

/**
 * A device offered with a new number, with its C2C and direct purchase prices.
 */
public class DevicePrice {
    public String name;
    public String c2cPrice;
    public String price;

    public DevicePrice(String name, String c2cPrice, String price) {
        this.name = name;
        this.c2cPrice = c2cPrice;
        this.price = price;
    }
}

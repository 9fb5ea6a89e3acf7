/*
 * Mutable data holder for one socket packet: a short tag, a type, a version, two standby ints and
 * a string payload, with copy for duplicating it.
 */
package message;

/**
 * 实际数据包
 */
public class SocketPacket implements BusEnvelope {

    private short tag;
    private int type;
    private int standby1;
    private int standby2;

    private int version;

    private String dataMessage;

    public short getTag() {
        return tag;
    }

    public void setTag(short tag) {
        this.tag = tag;
    }

    public int getStandby1() {
        return standby1;
    }

    public void setStandby1(int standby1) {
        this.standby1 = standby1;
    }

    public int getStandby2() {
        return standby2;
    }

    public void setStandby2(int standby2) {
        this.standby2 = standby2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDataMessage() {
        return dataMessage;
    }

    public void setDataMessage(String dataMessage) {
        this.dataMessage = dataMessage;
    }

    public SocketPacket() {

    }
    /**
     * Sets only the type; tag, standby values and version stay 0 and dataMessage stays null.
     */
    public SocketPacket(int type) {
        this.type = type;
    }

    /**
     * Copies every field into a new packet. The payload string is shared, which does no harm
     * because String is immutable, so later setter calls on either packet leave the other
     * unchanged.
     */
    public SocketPacket copy() {
        SocketPacket packet = new SocketPacket();
        packet.setDataMessage(dataMessage);
        packet.setStandby1(standby1);
        packet.setStandby2(standby2);
        packet.setTag(tag);
        packet.setType(type);
        packet.setVersion(version);
        return packet;
    }
}

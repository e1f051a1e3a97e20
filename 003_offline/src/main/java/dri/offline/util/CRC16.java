package dri.offline.util;

/**
 * CRC-16 sobre o polinómio 0x1021 (valor inicial 0), com a forma da antiga
 * sun.misc.CRC16: os bytes são somados um a um com update e o resultado fica em value.
 * Usado para verificar as respostas "<crc16>;<base64>" do servidor.
 */
public class CRC16 {

    public int value;

    //******************************************************************************************************
    public void update(byte aByte) {
        // The byte enters the top 8 of the 16 bits, and the mask after the loop keeps value
        // between 0 and 0xFFFF.
        value ^= (aByte & 0xff) << 8;
        for (int i = 0; i < 8; i++) {
            if ((value & 0x8000) != 0)
                value = (value << 1) ^ 0x1021;
            else
                value = value << 1;
        }
        value &= 0xffff;
    }
}

/*
 * Standalone entry point that decrypts and unzips one fixed input file into one fixed output file
 * through ZipCipher, printing the stack trace if any step throws.
 */
package dri.businessLogic;

import dri.util.ZipCipher;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Teste {
	public Teste() {
	}
	public void decifra()
	{
		try
		{
			ZipCipher zc = new ZipCipher("<zip-cipher-key>"); 
			InputStream iStream = new FileInputStream("c:/SegSoc.txt1_CIF.PTE"); 
			FileOutputStream oStream = new FileOutputStream("c:/ttt.txt");
			zc.decryptUnzipToStream(iStream,oStream); 			
			oStream.close();  
			iStream.close();		
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}
	public static void main(String[] args) {
		Teste t = new Teste();
		t.decifra();
	}
}

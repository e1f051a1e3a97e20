package dri.businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pt.valvibex.dri.util.types.FiscalNumber;
import pt.valvibex.dri.util.types.SocialSecurityNumber;

/** Regras de NIF, NISS e código postal em que assentam os ecrãs de entidades. */
public class RegrasIdentificacaoTest {

	@Test
	public void nifDigitoDeControloModulo11() {
		// 1x9 + 2x8 + 3x7 + 4x6 + 5x5 + 6x4 + 7x3 + 8x2 = 156, 156 mod 11 = 2, and 11 - 2 = 9.
		assertTrue(FiscalNumber.validateNumber(123456789));
		assertTrue(FiscalNumber.validateNumber(501234560));
		// Restos 0 e 1 dão ambos o dígito 0.
		assertTrue(FiscalNumber.validateNumber(100000010));
		assertTrue(FiscalNumber.validateNumber(500000000));
		assertFalse(FiscalNumber.validateNumber(500000001));
		assertFalse(FiscalNumber.validateNumber(123456788));
		// Dígito certo, mas o intervalo 3xxxxxxxx-4xxxxxxxx nunca é aceite.
		assertFalse(FiscalNumber.validateNumber(300000006));
		assertFalse(FiscalNumber.validateNumber(12345678));
	}

	@Test
	public void nissDigitoDeControloPesos29a2() {
		// 2x29 + 1x2 = 60, 60 mod 10 = 0, and 9 - 0 = 9.
		assertTrue(SocialSecurityNumber.validateNumber(20000000019L));
		assertTrue(SocialSecurityNumber.validateNumber(12345678902L));
		assertTrue(SocialSecurityNumber.validateNumber(11000000015L));
		assertFalse(SocialSecurityNumber.validateNumber(20000000018L));
		assertFalse(SocialSecurityNumber.validateNumber(12345678901L));
		// O limite inferior tem dígito certo mas é recusado; 10 ou 12 dígitos também.
		assertFalse(SocialSecurityNumber.validateNumber(10000000000L));
		assertFalse(SocialSecurityNumber.validateNumber(2000000001L));
		assertFalse(SocialSecurityNumber.validateNumber(200000000190L));
		// O antigo número de 9 dígitos passa a NISS com o prefixo 1 e o dígito de controlo.
		assertEquals("11234567892", Utils.updateBeneficiarioFrom9To11("123456789"));
		// For 1123456789 the weighted sum is 367, and 9 - 7 = 2.
		assertTrue(Utils.validateNissCheckDigit(Utils.updateBeneficiarioFrom9To11("123456789")));
	}

	@Test
	public void codigoPostalQuatroMaisTresDigitos() {
		assertTrue(Utils.isValidCodPostal("1000-001"));
		// A hyphen, a space or no separator are all accepted. Any other separator or a letter is
		// refused.
		assertTrue(Utils.isValidCodPostal("2745 280"));
		assertTrue(Utils.isValidCodPostal("2745280"));
		assertFalse(Utils.isValidCodPostal("12__-___"));
		assertFalse(Utils.isValidCodPostal("1000/001"));
		assertFalse(Utils.isValidCodPostal("1000-0a1"));
		assertFalse(Utils.isValidCodPostal("27452a0"));
	}
}

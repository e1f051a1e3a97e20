package com.nb.gui.campo;

import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ValorModelo;

/**
* Define as proprieades de uma entidade de Dados
* Uma Entidade é definida por sua Validação, Modelo de valores e informação
* sobre quest~es de exibição quando um dado torna-se inválido
**/
public class DataProperties
	{
		// Validação
		protected Validacao validator;
		// Amrzenamento do valor
		protected ValorModelo value;
		// Comportamento quando um dado torna-se inválido
		protected InvalidInfo invalidInfo;
	
		
		/**
		* Constrói a entidade
		*/
		public DataProperties( Validacao validator, ValorModelo value, InvalidInfo invalidInfo )
		{
			// The references are stored as given, with no null check, so any of the three may be
			// null and the matching getter then returns null.
			this.validator = validator;
			this.value = value;
			this.invalidInfo = invalidInfo;
		}
		

	
		/**
		 * This returns the InvalidInfo passed to the constructor, which may be null.
		 */
		public InvalidInfo getInvalidInfo()
		{
			return invalidInfo;
		}
		
	
		/**
		* Retorna o Validator para esta entidade, ou nulo se nenhum validator não está atualmente especificado.
		*/
		public Validacao getValidator()
		{
			return validator;
		}
		/**
		* Retorna o ValueModel para esta entidade, ou nulo se não há um valueModel dfinido
		*/
		public ValorModelo getValueModel()
		{
			return value;
		}
	}

package com.brabeza;

import net.sf.mpxj.TestOperator;

/**
 * One criterion of a filter: a field, an operator and up to two values, or
 * the key of a field to compare with (200 meaning none).
 */
public class FilterCriterion
{
   /** Lets every task through. */
   public static final FilterCriterion DEFAULT = new FilterCriterion(0, TestOperator.IS_ANY_VALUE, null, null, 200, true);

   int fieldKey;
   Operator operator;
   Object firstValue;
   Object secondValue;
   int valueFieldKey;
   boolean logicalAnd;

   public FilterCriterion(int fieldKey, TestOperator operator, Object firstValue, Object secondValue, int valueFieldKey, boolean logicalAnd)
   {
      this.fieldKey = fieldKey;
      this.operator = new Operator(operator);
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.valueFieldKey = valueFieldKey;
      this.logicalAnd = logicalAnd;
   }

   /**
    * The test of a criterion.
    */
   static final class Operator
   {
      private final TestOperator operator;

      Operator(TestOperator operator)
      {
         this.operator = operator;
      }

      TestOperator getTestOperator()
      {
         return operator;
      }
   }
}

package com.apollographql.apollo.tesseract.type;

import com.apollographql.apollo.api.ScalarType;

/** The GraphQL custom scalars the operations use, with the Java type each maps to. */
public enum CustomType implements ScalarType {
  ID {
    @Override
    public String typeName() {
      return "ID";
    }

    @Override
    public Class javaType() {
      return String.class;
    }
  }
}

package zalsaria.models;
